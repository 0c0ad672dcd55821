package cn.ralvitor.ecalendar.tools.notice;

/** Told how a reminder card was released: right by delay level 0-3, or left to switch its ring. */
public interface CardActionMoveListener {
    void onMoveRight(int level);

    void onMoveLeft(boolean ring);
}
