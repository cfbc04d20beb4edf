/*
 * Drives the guide overlay on the main looper by polling the top running task. Message 0 checks
 * every 100 ms for the system chooser, then shows the overlay, picks the hint texts and starts
 * message 1. Message 1 polls until the chooser leaves, then removes the overlay and unregisters
 * the receiver.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo360.minilauncher.R;

import java.util.List;

class GuideOverlayHandler extends Handler {
    final GuideOverlay overlay;

    GuideOverlayHandler(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the top task is requested, so each loop below runs at most once, and an empty list
        // ends polling.
        List<ActivityManager.RunningTaskInfo> list = overlay.activityManager.getRunningTasks(1);
        switch (msg.what) {
            case 0:
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (!overlay.dismissed) {
                        if (info.topActivity.getClassName().equals("com.android.internal.app.ResolverActivity")) {
                            try {
                                // Any earlier copy is removed first so addView does not meet an
                                // already-attached view. The exception is expected when nothing
                                // was added.
                                overlay.windowManager.removeView(overlay.view);
                                //ignore ..
                            } catch (Exception e) {
                            }
                            overlay.windowManager.addView(overlay.view, overlay.layoutParams);
                            overlay.shown = true;

                            if (DeviceCapabilities.isSpecialRomA() || DeviceCapabilities.isSpecialRomB()) {
                                if (NullSafeStringUtils.isEmpty(overlay.appName)) {
                                    overlay.appName = overlay.context.getString(R.string.launcher_select_guid_second_text_for_individual);
                                }
                            }

                            if (NullSafeStringUtils.isEmpty(overlay.appName) && DeviceCapabilities.isUnknownRom()) {
                                overlay.appName = overlay.context.getString(R.string.launcher_select_guid_second_text_for_null);
                            }

                            // On KitKat or later with showOnceMore, only the second label shows,
                            // with a single-step background. Otherwise the first label fades in.
                            if (overlay.showOnceMore && DeviceCapabilities.isKitKatOrLater()) {
                                overlay.firstText.setVisibility(View.GONE);
                                overlay.secondText.setText(overlay.context.getString(R.string.launcher_select_guid_second_text_for_api_nineteen, overlay.appName));
                                overlay.secondText.setBackgroundResource(R.drawable.default_set_launcher_step_oncemore);
                            } else {
                                overlay.secondText.setText(overlay.context.getString(R.string.launcher_select_guid_second_text, overlay.appName));
                                overlay.firstText.startAnimation(overlay.fadeInAnimation);
                            }

                            // On any ROM except the unknown one, both texts are rewritten here and
                            // override the choice above. The second names this application, and
                            // the first names appName or a check-first-step label.
                            if (!DeviceCapabilities.isUnknownRom()) {
                                overlay.secondText.setText(overlay.context.getString(R.string.launcher_select_guid_second_text, overlay.context.getString(R.string.application_name)));

                                if (!NullSafeStringUtils.isEmpty(overlay.appName)) {
                                    overlay.firstText.setText(overlay.context.getString(R.string.launcher_select_guid_first_text, overlay.appName));
                                } else {
                                    overlay.firstText.setText(overlay.context.getString(R.string.launcher_select_guid_first_text, overlay.context.getString(R.string.launcher_select_guid_check_first_step_text)));
                                }
                            }

                            overlay.secondText.startAnimation(overlay.fadeOutAnimation);
                            // Removal polling begins half a second after the overlay appears.
                            overlay.handler.sendEmptyMessageDelayed(1, 500);
                        } else {
                            overlay.checkCount++;

                            // With maxChecks at 120, the 120th miss stops polling and unregisters
                            // the receiver without ever showing the overlay.
                            if (overlay.checkCount < overlay.maxChecks) {
                                overlay.handler.sendEmptyMessageDelayed(0, 100);
                            } else {
                                overlay.detach();
                            }
                        }
                    }
                }
                break;
            case 1:
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (overlay.shown) {
                        // Once the chooser leaves the top, the overlay is removed for good. While
                        // it stays, this rechecks every 100 ms.
                        if (!info.topActivity.getClassName().equals("com.android.internal.app.ResolverActivity")) {
                            try {
                                overlay.shown = false;
                                // dismissed makes any message 0 still in the queue skip showing
                                // again.
                                overlay.dismissed = true;
                                overlay.windowManager.removeView(overlay.view);
                                overlay.detach();
                            } catch (Exception e) {
                                // ignore
                            }
                        } else {
                            overlay.handler.sendEmptyMessageDelayed(1, 100);
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
