/*
 * Collects string parameters for one endpoint URL and hands the URL, the parameters and a callback
 * to AppGlobals.request when send is called.
 */
package app.network;

import app.main.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    
    public Map<String, String> params;
    public String url;
    
    public RequestBuilder(String serverUrl){
        params = new HashMap<String, String>();
        url = serverUrl;
    }
    
    public void addParam(String key, String value){
        // A null key or value is dropped silently; a repeated key replaces the earlier value.
        if(null != key && null != value){
            params.put(key, value);
        }
    }
    
    public void addParams(Map<String, String> params_){
        params.putAll(params_);
    }
    
    public void addIntParam(String key, int value){
        params.put(key, String.valueOf(value));
    }
    
    
    public void send(ResultCallback callback){
        AppGlobals.request(url, params, callback);
    }

}
