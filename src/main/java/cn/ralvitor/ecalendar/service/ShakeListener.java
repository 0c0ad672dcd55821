package cn.ralvitor.ecalendar.service;

/** Three shakes close the alarm; the text counts the shakes left. */
class ShakeListener implements ShakeView.OnShakeListener {
    private final AlarmRemindFgmActivity activity;

    ShakeListener(AlarmRemindFgmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        activity.counter++;
        if (activity.counter >= 3) {
            activity.exitActivity();
        } else {
            activity.shakeNumText.setText("还需摇动" + (3 - activity.counter) + "次");
        }
    }
}
