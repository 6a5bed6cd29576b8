package com.ralvivo.mf.models;

/**
 * The device an order was placed from, sent with the order (MFOtherDetails.DeviceInfo).
 */
public class UserDeviceInfoModel implements java.io.Serializable {
}
