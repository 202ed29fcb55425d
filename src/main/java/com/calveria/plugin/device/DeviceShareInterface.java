package com.calveria.plugin.device;

import com.calveria.common.bean.QueueShareResourceUsageVo;

/**
 * 设备共享操作界面
 *
 */
public interface DeviceShareInterface {


    /**
     * 开启设备
     */
    void openDevice(QueueShareResourceUsageVo info);

    /**
     * 结束设备
     */
    void closeDevice(QueueShareResourceUsageVo info);

    /**
     * 开启队列
     */
    void startQueue(QueueShareResourceUsageVo info);

    /**
     * 结束队列
     */
    void endQueue(QueueShareResourceUsageVo info);


}
