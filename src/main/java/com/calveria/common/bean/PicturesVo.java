package com.calveria.common.bean;

/**
 * A picture of a room on offer; the same record as the owner pages' PicturesVo.
 */
public class PicturesVo extends com.vallalin.saas.beans.basicdata.PicturesVo {
}
