// Stand-in for com.facebook.GraphRequest (Facebook SDK): a "me" request answers on the main looper with
// the signed-in account's id, name, first_name, last_name and (only when one was entered) email;
// without a connection it fails as the SDK's does: the callback gets no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        if (!com.facebook.login.LoginManager.getInstance().online()) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new GraphResponse()));
            return;
        }
        final JSONObject me = new JSONObject();
        try {
            String name = token.name.trim();
            int space = name.indexOf(' ');
            me.put("id", token.id);
            me.put("name", name);
            me.put("first_name", space < 0 ? name : name.substring(0, space));
            me.put("last_name", space < 0 ? "" : name.substring(space + 1).trim());
            if (!token.email.isEmpty()) me.put("email", token.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
