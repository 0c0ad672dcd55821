/*
 * Binds the guide view's permission text view: the constructor finds it in the source view and
 * stores it on the target, and unbind clears that field.
 */
package cn.ralvitor.ecalendar.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SplashPerGuideView_ViewBinding implements Unbinder {
    private SplashPerGuideView target;

    public SplashPerGuideView_ViewBinding(SplashPerGuideView target, View source) {
        this.target = target;

        // If no view with this id exists, or it is not a TextView, this lookup throws.
        target.mPermissionStorageTxt = Utils.findRequiredViewAsType(source, R.id.permission_storage_txt, "field 'mPermissionStorageTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashPerGuideView target = this.target;
        // unbind works once, because the target is nulled next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPermissionStorageTxt = null;
    }
}
