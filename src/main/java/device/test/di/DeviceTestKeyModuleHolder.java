package device.test.di;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * DeviceTest KeyModule 提供工厂实例的持有类
 */
public abstract class DeviceTestKeyModuleHolder {

 /**
  * 公共访问点，获取提供者配置实例
  */
 public static final DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory provideFactory =
         new DeviceTestViewModel_HiltModules_KeyModule_ProvideFactory();
}
