// Stand-in for the Facebook SDK's LoginButton (a sign-in service, not rebuilt):
// a plain button that keeps the permissions it is given.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    /**
     * A public field only in this stub.
     */
    public List<String> publishPermissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }

    public void setPublishPermissions(String... permissions) {
        publishPermissions = Arrays.asList(permissions);
    }
}
