package lib.imaging.engine.core.animation;

/**
 * 帧头部接口
 */
public interface FrameHeader {
    
    /**
     * 获取延迟时间
     */
    short getDelay();
    
    /**
     * 获取X偏移
     */
    short getOffsetX();
    
    /**
     * 获取Y偏移
     */
    short getOffsetY();
}
