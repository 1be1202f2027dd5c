// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a plain value type. The app only names
// it as the parameter type of core.lbs.OnLocationChangeListener (it locates with AMap), calls none of its
// members and never gets one, so the stand-in has no members.
package com.baidu.location;

/**
 * 百度定位结果。
 */
public class BDLocation {
}
