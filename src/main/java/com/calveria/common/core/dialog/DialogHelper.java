/*
 * Static helpers that build and show confirmation, notice, staff-call and permission dialogs, most
 * of them on CommonDialog with a title, a message and one or two buttons. Most helpers first
 * return silently when the context is a BaseActivity that is finishing or destroyed. The
 * CommonDialog-based ones then set the title, message and buttons, and call show last. Most button
 * callbacks built here dismiss the dialog first, then forward to a caller's OnClickListener or a
 * DialogHelperListener, where onLeftClick maps to the negative button and onRightClick to the
 * positive one. Some overloads add an OnKeyListener that swallows or reports the back key; the
 * fragment-based helpers pass their data to DialogInput, DialogNotice and DialogList instead.
 */
package com.calveria.common.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.calveria.common.R;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.StaffBean;
import com.calveria.common.bean.TempAuthMo;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;

import java.util.List;

/**
 * Holds no state: every method is static and each call builds a new dialog object, so two calls in
 * a row put up two dialogs.
 */
public class DialogHelper {
    /**
     * Shows a single-button dialog with the notice title, whose OK button has no listener. Only
     * doubleToClose[0] is read, and an empty array leaves the back key untouched. Fixed-arity
     * overloads are tried first, so showOK(ctx, msg) lands here with an empty array, while
     * showOK(ctx, a, b) with two Strings goes to the title/message overload.
     */
    public static void showOK(Context context, String message, final boolean... doubleToClose) {
        // This lifecycle guard is repeated in most helpers. Only a BaseActivity is checked; any
        // other Context, such as a plain Activity or the application context, goes straight on to
        // building the dialog.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            // isDestroyed exists only from API 17. The version test must stay on the left so that
            // the short-circuit keeps older devices from calling a missing method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), null);
        if (doubleToClose.length > 0 && doubleToClose[0]) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back events with repeat count 0 consumes the first
                    // key-down and its key-up, so the dialog never gets a back press to act on and
                    // stays until OK is tapped. Held-down repeats (count 1, 2, ...) return false
                    // and pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * Unlike the first overload, a null or empty title skips setTitle, because TextUtils.isEmpty
     * is true for both. OK again has no listener.
     */
    public static void showOK(Context context, String title, String message) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        if (!TextUtils.isEmpty(title))
            commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), null);
        commonDialog.show();
    }

    /**
     * The title is set even when it is empty. okListener is attached as is, without the
     * dismiss-then-forward wrapper the other overloads add, so nothing in this method calls
     * dismiss before it runs; a null listener is passed through as well.
     */
    public static void showOK(Context context, String title, String message, final DialogInterface.OnClickListener okListener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), okListener);
        commonDialog.show();
    }

    /**
     * Both buttons get null listeners, so the user's choice is never reported back to the caller.
     */
    public static void showCancelWithOK(Context context, String message) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), null);
        commonDialog.show();
    }

    /**
     * Cancel reports nothing. OK dismisses, then calls okListener with the dialog and button id it
     * was given. A bare null third argument does not compile, because it fits both this overload
     * and the DialogHelperListener one.
     */
    public static void showCancelWithOK(Context context, String message, final DialogInterface.OnClickListener okListener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);

        // The wrapper captures commonDialog, which is why the variable is final. dismiss runs
        // before okListener, so a listener that opens another dialog does so after this one has
        // started closing.
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (okListener != null)
                    okListener.onClick(dialog, which);
            }
        });
        commonDialog.show();
    }

    /**
     * Same flow as the previous overload, but the caller's title is applied, even when it is
     * empty.
     */
    public static void showCancelWithOK(Context context, String title, String message, final DialogInterface.OnClickListener okListener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (okListener != null)
                    okListener.onClick(dialog, which);
            }
        });
        commonDialog.show();
    }

    /**
     * Button labels come from the caller. cancelClose decides the back key: true adds no key
     * listener and leaves back to the dialog's default handling with no callback, while false also
     * routes back to onLeftClick through the listener below.
     */
    public static void showCancelWithOK(Context context, String message, String leftButtonMessage, String rightButtonMessage,
                                        boolean cancelClose, final DialogHelperListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        // This listener is attached only when cancelClose is false. It calls onLeftClick once per
        // back press, on the key-up event.
        if (!cancelClose) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The callback fires only on ACTION_UP, so the key-down never triggers a
                    // second call. Returning false leaves the event unconsumed, so the dialog
                    // still goes on to its own back handling after the callback.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null)
                        listener.onLeftClick();
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * Behaves like the cancelClose=true overload: caller labels, notice title, and no key
     * listener.
     */
    public static void showCancelWithOK(Context context, String message, String leftButtonMessage, String rightButtonMessage,
                                        final DialogHelperListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * Same two-button flow as showCancelWithOK, plus optional back blocking. The boolean overload
     * below matches a single boolean at fixed arity, so show(..., listener, true) goes there. This
     * method is reached with no flag, which gives an empty array and leaves back unblocked, or
     * with two or more flags, of which only the first counts.
     */
    public static void show(Context context, String message, String leftButtonMessage, String rightButtonMessage,
                            final DialogHelperListener listener, boolean... doubleToClose) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        // Only the first flag is read; later elements are ignored.
        if (doubleToClose.length > 0 && doubleToClose[0]) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * This overload takes a plain boolean. When blockBack is true, back presses with repeat count
     * 0 are consumed, so the dialog stays until a button is pressed. When it is false, back closes
     * the dialog without calling the listener.
     */
    public static void show(Context context, String message, String leftButtonMessage, String rightButtonMessage,
                            final DialogHelperListener listener, boolean blockBack) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        // The notice title is always used here; the overload that follows takes a caller title
        // instead.
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        if (blockBack) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * Title variant of the blockBack overload. The title is applied even when it is empty, unlike
     * the titled showCancelWithOK, which skips empty titles.
     */
    public static void show(Context context, String title, String message, String leftButtonMessage, String rightButtonMessage,
                            final DialogHelperListener listener, boolean blockBack) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        if (blockBack) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * Uses the language Cancel and OK labels and routes them to onLeftClick and onRightClick. No
     * back handling is added, so back gets the dialog's default handling and no callback.
     */
    public static void showCancelWithOK(Context context, String message, final DialogHelperListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * A null or empty title is skipped, so the dialog keeps no title text from this call. Both
     * labels come from the caller.
     */
    public static void showCancelWithOK(Context context, String title, String message, String leftButtonMessage, String rightButtonMessage,
                                        final DialogHelperListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        if (!TextUtils.isEmpty(title))
            commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * Takes a Spanned, so styled text reaches setMessage intact. It uses the two-argument
     * setMessage and passes Gravity.LEFT along with the message; the title is skipped when empty,
     * as in the String version above.
     */
    public static void showSpannedCancelWithOK(Context context, String title, Spanned message, String leftButtonMessage,
                                               String rightButtonMessage, final DialogHelperListener listener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        if (!TextUtils.isEmpty(title))
            commonDialog.setTitle(title);
        commonDialog.setMessage(message, Gravity.LEFT);
        commonDialog.setNegativeButton(leftButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton(rightButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * The OK button gets the dismiss-then-forward wrapper, so okListener runs after dismiss, and
     * the same varargs rule for back blocking applies: only doubleToClose[0] is read.
     */
    public static void showOK(Context context, String message, final DialogInterface.OnClickListener okListener, final boolean... doubleToClose) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        final CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (okListener != null)
                    okListener.onClick(dialog, which);
            }
        });
        // Blocking only the zero-repeat back events is enough here, because the dialog receives
        // neither the first press nor its release.
        if (doubleToClose.length > 0 && doubleToClose[0]) {
            commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        commonDialog.show();
    }

    /**
     * Everything is caller-supplied, including the button label. As in the title/message overload,
     * okListener goes onto the button unwrapped.
     */
    public static void showOK(Context context, String title, String message, String okButton, final DialogInterface.OnClickListener okListener) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        commonDialog.setPositiveButton(okButton, okListener);
        commonDialog.show();
    }

    /**
     * staffInfo must not be null, because its getters are called right away. The dialog is shown
     * first and the inflated view is filled in afterwards; this works because the same view object
     * is already attached, so the text and image appear once they are set.
     */
    public static void showCallStaffDialog(final Context context, final StaffBean staffInfo) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_the_staff, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        String unKnow = UIUtils.getString(com.calveria.lib.language.R.string.unknow_str);
        String staffName = StringUtils.toString(staffInfo.getStaffName());
        // An empty name is replaced by the unknown-name string before formatting, so the title
        // always has a name to insert.
        staffName = StringUtils.isEmpty(staffName) ? unKnow : staffName;
        int staffStatus = staffInfo.getOnDuty();
        String staffStatusStr;
        // The on-duty flag is compared as text: its Integer is turned into a string and matched
        // against "1". For example, getOnDuty() returning 1 selects the at-work string, while 0,
        // or any other value, selects the off-work string.
        if ("1".equals(StringUtils.toString(Integer.valueOf(staffStatus))))
            staffStatusStr = UIUtils.getString(com.calveria.lib.language.R.string.staff_atwork);
        else
            staffStatusStr = UIUtils.getString(com.calveria.lib.language.R.string.staff_offwork);
        String staffIconUrl = StringUtils.toString(staffInfo.getHeadPicUrl());
        ImageView img = view.findViewById(R.id.img);
        // The head-picture URL is passed through StringUtils.toString before loading, with the
        // staff image options.
        ImageLoadTool.loadImage(img, staffIconUrl, ImageLoadTool.staffOptions);
        TextView info = view.findViewById(R.id.info);
        info.setText(staffStatusStr);
        TextView tvTitle = view.findViewById(R.id.title);
        // format_guanjia is used as a format string that receives staffName as its single
        // argument.
        tvTitle.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_guanjia), staffName));

        // The close control only dismisses; it makes no call and shows no toast.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens before either branch runs. The mobile number is read from
                // staffInfo at tap time, not when the dialog opened, so changes to the bean in
                // between are seen.
                dialog.dismiss();
                // 电话
                String mobile = staffInfo.getMobile();
                if (!StringUtils.isEmpty(mobile)) {
                    SystemTool.callPhone(context, mobile);
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_staff_s_contact));
                }
            }
        });
    }

    /**
     * Variant that takes the name and number directly. The status line is hidden, and mobile is
     * fixed at call time because the click listener captures the parameter.
     */
    public static void showCallStaffDialog(final Context context, final String staffName, final String mobile) {
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
                return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_the_staff, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        TextView info = view.findViewById(R.id.info);
        info.setVisibility(View.GONE);
        TextView tvTitle = view.findViewById(R.id.title);
        // confirm_call_housekeeper is used as a format string that receives staffName unchanged.
        // Unlike the StaffBean version, an empty name is not replaced here.
        tvTitle.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.confirm_call_housekeeper), staffName));

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the StaffBean version, the dialog is dismissed first, then the number is
                // dialled, or a toast is shown when the number is empty.
                dialog.dismiss();
                // 电话
                if (!StringUtils.isEmpty(mobile)) {
                    SystemTool.callPhone(context, mobile);
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_staff_s_contact));
                }
            }
        });
    }

    /**
     * Delegates with an empty title, which the next overload then skips.
     */
    public static AlertDialog.Builder getSelectDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return getSelectDialog(context, "", items, listener);
    }

    /**
     * Returns the builder without creating or showing it, so the caller decides when to show it
     * and may add more settings first. Item taps go to listener with the tapped index as which.
     * The cancel label sits in the positive-button slot with a null listener.
     */
    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = V7DialogHelper.getDialog(context);
        builder.setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        return builder;
    }

    /**
     * Resolves errorRes to text through UIUtils, then delegates, so both overloads build the same
     * dialog.
     */
    public static void showPerDialog(Activity act, int errorRes) {
        String tip = UIUtils.getString(errorRes);
        showPerDialog(act, tip);
    }

    /**
     * There is no lifecycle guard here, unlike the CommonDialog helpers. The message is
     * hint_permissions with errorMsg inserted as its format argument. The negative button has no
     * listener, and the positive one opens this app's details page in system settings.
     */
    public static void showPerDialog(final Activity act, String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act)
                .setTitle(com.calveria.lib.language.R.string.title_permissions)
                .setMessage(String.format(UIUtils.getString(com.calveria.lib.language.R.string.hint_permissions), errorMsg))
                .setNegativeButton(com.calveria.lib.language.R.string.cancel, null)
                .setPositiveButton(com.calveria.lib.language.R.string.goto_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.fromParts with the "package" scheme and a null fragment gives a
                        // package:<name> URI, the data form ACTION_APPLICATION_DETAILS_SETTINGS
                        // expects to pick the app.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", act.getPackageName(), null));
                        // startActivity runs before dismiss, so the settings screen is launched
                        // while the dialog is still open, and the dialog then closes.
                        act.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * datas and fragment are handed to DialogInput unchanged.
     */
    public static void showAddCustomerDialog(Fragment fragment, List<TempAuthMo.CustomerDetails> datas, String title, final DialogHelperListener listener) {
        // This helper has no lifecycle guard; it builds the dialog from the fragment and its list
        // and shows it at once.
        final DialogInput commonDialog = new DialogInput(fragment, datas, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), null);
        // The negative and the final positive labels are literal strings rather than language
        // resources. Negative reports onLeftClick and positive reports onRightClick, each after
        // dismiss.
        commonDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * Same button routing as showAddCustomerDialog, built on DialogNotice with a message instead
     * of a data list, and likewise shown without a lifecycle check.
     */
    public static void showNoticeDialog(Fragment fragment, String title, String msg, final DialogHelperListener listener) {
        final DialogNotice commonDialog = new DialogNotice(fragment, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMessage(msg);
        // Like the add-customer dialog, this one uses literal labels: the negative button leads to
        // onLeftClick and the positive one to onRightClick, each after dismiss.
        commonDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onRightClick();
            }
        });
        commonDialog.show();
    }

    /**
     * num, success, fail and the adapter go to DialogList unchanged, and
     * only the negative button reports back, through onLeftClick.
     */
    public static void showListDialog(Fragment fragment, String title, String num, String success, String fail,
                                      BaseAdapter adapter, final DialogHelperListener listener) {
        // Shown without a lifecycle check, as with the other fragment-based helpers.
        final DialogList commonDialog = new DialogList(fragment, R.style.dialog_common);
        commonDialog.setTitle(title);
        commonDialog.setMsg(num, success, fail);
        // The item listener is empty, so tapping a row runs nothing in this code.
        commonDialog.setItems(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The button label is a literal string. Pressing it dismisses the dialog and then calls
        // onLeftClick.
        commonDialog.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commonDialog.dismiss();
                if (listener != null)
                    listener.onLeftClick();
            }
        });
        commonDialog.show();
    }

    /**
     * Two-callback contract used across the helpers. onLeftClick serves the negative (left) button
     * and, in the cancelClose=false overload, the back key; onRightClick serves the positive
     * (right) button. Callbacks built here always run after dismiss has been called, and a null
     * listener is checked before each call.
     */
    public interface DialogHelperListener {
        void onLeftClick();

        void onRightClick();
    }
}
