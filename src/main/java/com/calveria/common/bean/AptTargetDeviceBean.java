package com.calveria.common.bean;

/**
 * A device of the tenant's room, as the device pages read it.
 */
public class AptTargetDeviceBean extends com.vallalin.saas.beans.apartment.AptTargetDeviceBean {
}
