package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.qihoo360.minilauncher.R;

/**
 * Ringer switcher: on is the normal ringer mode, off is vibrate (or silent where the device has no
 * vibrator). Changes arrive through the ringer-mode broadcast.
 */
public class SettingsKindC extends SwitcherResolver {
    public SettingsKindC(Context context) {
        this(context, null);
    }

    public SettingsKindC(Context context, SwitcherCallback listener) {
        super(context, listener);
    }

    @Override
    public String getId() {
        return "6";
    }

    @Override
    public int getIconForState(boolean isOn) {
        return isOn ? R.drawable.switcher_sound_state_on : R.drawable.switcher_sound_state_off;
    }

    @Override
    public int resolveIconLevel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return R.drawable.switcher_sound_state_vibrate;
        }
        return super.resolveIconLevel(context);
    }

    @Override
    public boolean isOnIconState(int resId) {
        return resId == R.drawable.switcher_sound_state_on;
    }

    @Override
    public int getSystemState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null ? toRingerSwitchState(audioManager.getRingerMode()) : 4;
    }

    @Override
    public void setSystemState(Context context, boolean isOn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int mode = AudioManager.RINGER_MODE_NORMAL;
        if (!isOn) {
            android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            mode = vibrator != null && vibrator.hasVibrator() ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT;
        }
        try {
            audioManager.setRingerMode(mode);
        } catch (SecurityException e) {
            // Do-not-disturb access is missing: the sound settings let the user change it.
            setBusy(false);
            launchActivity(context);
        }
    }

    private static int toRingerSwitchState(int ringerMode) {
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                return 1;
            case AudioManager.RINGER_MODE_VIBRATE:
            case AudioManager.RINGER_MODE_SILENT:
                return 0;
            default:
                return 4;
        }
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (getStateAction().equals(intent.getAction())) {
            applyState(context, toRingerSwitchState(intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1)));
        }
    }

    @Override
    public String getStateAction() {
        return AudioManager.RINGER_MODE_CHANGED_ACTION;
    }

    @Override
    public int getLabelRes() {
        return R.string.switcher_ringer;
    }
}
