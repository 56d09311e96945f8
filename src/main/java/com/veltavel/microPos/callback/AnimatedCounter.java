package com.veltavel.microPos.callback;

/**
 * withNumber is overloaded. withNumber(5) picks the int form, withNumber(5f) picks the float form,
 * and a double needs a cast to float.
 */
public interface AnimatedCounter {
    // 执行动画
    void start();
    /**
     * 执行动画
     * @param duration 动画执行时间
     */
    void setDuration(long duration);

    /** 参数类型为 int */
    void withNumber(int number);

    /** 参数类型为 float */
    void withNumber(float number);

    /** 监听动画结束 */
    void setOnEndListener(EndFinishListener listener);
}
