/*
 * Callbacks that report recording start, pause, resume, stop with the saved file path, and
 * elapsed-time text.
 */
package com.norrotor.ningYouScreenRecording.service.itf;

/**
 * @description: 用于Activity和Service交互 的一个接口
 */
public interface ScreenRecordingListener {
    void start();

    void paused();

    void stop(String screenRecordingFilePath);

    void resume();

    void timeChanged(String time);
}
