package com.caltadex.fogmap.view.scaleview;

/**
 * 父类中touch事件里面的一个用来处理fling操作的
 * FlingAnimation
 */
public class FlingAnimation implements Animation {

    private float velocityX; //速度
    private float velocityY;
    private float factor = 0.95f; //消减因子，就是用来减去速度，达到慢慢停止的目的
    private float threshold = 10.0f; //判断达到的阈值，如果低于这个值，那么就停止
    private FlingAnimationListener listener; //定义一个监听

    public FlingAnimation() {
    }

    @Override
    public boolean update(GestureImageView position, long deltaTime) {
        //先计算单位时间的位移,deltaTime是毫秒，所以要除以1000
        float seconds = deltaTime / 1000.0f;
        // This frame's distance uses the velocity before decay. For example, 1000 px/s over 16 ms
        // moves 16 px.
        float x = velocityX * seconds;
        float y = seconds * velocityY;

        //利用消减因子来减去速度，以达到慢慢停止的目的
        velocityX *= factor;
        velocityY *= factor;

        //是否超过阈值
        boolean active = (Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold);
        // Active while either axis exceeds 10, so it ends once both drop. onMove still fires
        // on that last frame.
        if (listener != null){
            //执行位移操作
            listener.onMove(x, y);
            //判断是否已经停止
            if (!active){
                listener.onComplete();
            }
        }
        // Returned even with no listener, so the caller stops on the same frame.
        return active;

    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
