/*
 * Reads a GameType ordinal from the fragment arguments in onCreate and keeps it in appType, which
 * also appears in the fragment name.
 */
package app.ui.list;

import android.os.Bundle;

import app.gametype.GameType;

public abstract class AppTypeFragment extends BasePagedListFragment {

    public GameType appType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAppTypeArg();
    }

    public void readAppTypeArg(){
        Bundle b=getArguments();
        int ord=b.getInt("ARG_APP_TYPE");
        // The stored int indexes GameType.values(), so it must follow enum order; ordinal 1 gives
        // the second constant.
        appType=GameType.values()[ord];
    }

    @Override
    public String getFragmentName() {
        return getClass().getSimpleName()+" - "+appType;
    }
}
