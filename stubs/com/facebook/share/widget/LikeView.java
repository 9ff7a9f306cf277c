// Stand-in for the Facebook SDK's LikeView (a sign-in service, not rebuilt):
// shows the word Like and keeps the object it is set to.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LikeView extends TextView {
    public String objectId;
    /**
     * These public fields exist only in this stub.
     */
    public ObjectType objectType;

    public enum ObjectType { PAGE }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Like");
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
