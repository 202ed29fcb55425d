package com.vallalin.saas.beans.doorlock;

/**
 * The door keys of a tenant's room; carried by the room bean, nothing of it is read.
 */
public class TDoorKeysOfPersonBean {
}
