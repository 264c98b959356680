package device.test.di;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel_Factory;

/**
 * DeviceTestViewModel 工厂实例的持有类
 */
public abstract class DeviceTestViewModelFactoryHolder {

    /**
     * 公共访问点，获取工厂实例
     */
    public static final DeviceTestViewModel_Factory viewModelFactory =
            new DeviceTestViewModel_Factory();
}
