/*
 * Shows an editor for the user's signature, prefilled from the signature extra, with an emoticon
 * face panel beside it. onCreate looks up the views, sets up the face popup, then wires the
 * cancel, save, face, face-grid and close listeners, each of them given this activity.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvabex.pk.R;
import com.alvabex.pk.view.EmoticonsEditText;

import app.ui.action.EditSignatureCancelClickListener;
import app.ui.action.SignatureClickListener;
import app.ui.action.SignatureCloseListener;
import app.ui.action.SignatureItemClickListener;
import app.ui.action.SignatureSaveListener;

/**
 * faceGrid and closeButton are used unqualified but not declared here, so they are inherited from
 * KXActivity.
 */
public class EditSignatureActivity extends KXActivity {
	public LinearLayout parentLayout;
	public ImageView cancelButton;
	public ImageView submitButton;
	public EmoticonsEditText contentEdit;
	public Button faceButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.editsignature_activity);
        // initListeners comes last because it registers on the views that the two earlier calls
        // set up.
        initViews();
        initFacePopup();
        initListeners();
        afterCreate();
    }
    
    /**
     * 初始化视图组件
     */
    public final void initViews(){
    	parentLayout = (LinearLayout)findViewById(R.id.editsignature_parent);
    	cancelButton = (ImageView)findViewById(R.id.editsignature_cannel);
    	submitButton = (ImageView)findViewById(R.id.editsignature_submit);
    	contentEdit = (EmoticonsEditText)findViewById(R.id.editsignature_content);
    	faceButton = (Button)findViewById(R.id.editsignature_face);
    	// An empty or missing signature leaves the field as the layout defines it.
    	String currentSignature = this.getIntent().getStringExtra("signature");
    	if(!TextUtils.isEmpty(currentSignature)){
    		contentEdit.setText(currentSignature);
    	}
    }
    
    /**
     * 初始化监听器
     */
    public final void initListeners(){
    	cancelButton.setOnClickListener(new EditSignatureCancelClickListener(this));
    	submitButton.setOnClickListener(new SignatureSaveListener(this));
    	faceButton.setOnClickListener(new SignatureClickListener(this));
    	faceGrid.setOnItemClickListener(new SignatureItemClickListener(this));
    	closeButton.setOnClickListener(new SignatureCloseListener(this));
    }
    
    //======================================================================================
  	//Event
  	//======================================================================================
    
	@Override
	public void onBackPressed() {
		// Backing out reports RESULT_CANCELED, so the caller can tell that nothing was saved.
		setResult(RESULT_CANCELED);
		this.finish();
	};
}
