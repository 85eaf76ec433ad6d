// Stand-in for Google Play services' +1 button: an empty view; there is no +1 service.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {
    public PlusOneButton(Context context) {
        super(context);
    }

    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }

    public void initialize(String url, int activityRequestCode) {
    }
}
