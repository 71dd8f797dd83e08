/*
 * Replaces Toast.makeText under Robolectric: it builds the toast through ShadowToast, then, for a
 * target SDK of 29 or lower, attaches the platform's text-toast view so code reading the toast's
 * view gets a non-null one.
 */
package garb.ru.block;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Тост как на устройстве: при targetSdkVersion 29 и ниже makeText даёт ему системный
 * text-toast view (PopUp берёт toast.view!!). ShadowToast Robolectric'а view не строит.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion <= 29) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
