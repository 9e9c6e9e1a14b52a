/*
 * Receives SDK login results and forwards the account and session id as username and password to
 * LoginScene.sendLoginRequest.
 */
package com.bridatro.android.mh.session;

import com.game.pay.ResultCallback;

final class SdkLogCallback implements ResultCallback {
    
    final LoginScene scene;
    
    SdkLogCallback(LoginScene scene) {
        this.scene = scene;
    }
    
    @Override
    public final void onResult(String username, String password) {
        LoginScene.sendLoginRequest(username, password);
    }
}
