/*
 * Maps action codes to the fully qualified names of their service implementation classes, and
 * defines room status values. ACTION.api looks up an implementation name by code; for example,
 * "kaSync" yields the KA_SYNC_IMPL class name.
 */
package com.vallalin.saas.hub.constants;

/**
 * Hub程序常量类
 *
 */
public class HubConstant {

	/**
	 * 第三方接口实现类
	 */
	// 公寓运营商接口 
	public static final String KA_SYNC_IMPL = "com.vallalin.saas.hub.service.ali.KaInfoSyncServiceImpl";
	public static final String KA_INFO_IMPL = "com.vallalin.saas.hub.service.ali.KaInfoQueryServiceImpl";
	public static final String IMAGE_UPLOAD_IMPL = "com.vallalin.saas.hub.service.ali.ImageUploadServiceImpl";
	
	// 小区同步接口
	public static final String COMMUNITY_SYNC_IMPL = "com.vallalin.saas.hub.service.ali.CommunitySyncServiceImpl";
	
	// 分散式房源同步接口
	public static final String DISPERSION_SYNC_IMPL = "com.vallalin.saas.hub.service.ali.DispersionHubServiceImpl";
	
	// 集中式房源同步接口
	public static final String CONCENTRATION_SYNC_IMPL = "";
	
	// 客房上下架接口
	public static final String ROOM_UP_DOWN_IMPL = "com.vallalin.saas.hub.service.ali.RoomUpDownServiceImpl";
	
	// SPI预约接口
	public static final String RESERVATIONS_IMPL = "com.vallalin.saas.hub.service.ali.ReservationsServiceImpl";
	
	// 服务器注册服务接口
	public static final String SERVERREGISTER_IMPL = "com.vallalin.saas.hub.service.ali.KaSeverRegisterServiceImpl";
	
	public static enum ACTION {
		KA_SYNC              ("kaSync", KA_SYNC_IMPL, "公寓运营商基础信息同步接口"),
		KA_INFO              ("kaInfo", KA_INFO_IMPL, "公寓运营商基础信息获取接口"),
		IMAGE_UPLOAD         ("imageUpload", IMAGE_UPLOAD_IMPL, "文件上传"),
		COMMUNITY_SYNC       ("communitySync", COMMUNITY_SYNC_IMPL, "小区同步"),
		DISPERSION_SYNC      ("dispersionSync", DISPERSION_SYNC_IMPL, "分散式房源同步"),
		CONCENTRATION_SYNC   ("concentrationSync", CONCENTRATION_SYNC_IMPL, "集中式房源同步"),
		ROOM_UP_DOWN         ("roomUpDown", ROOM_UP_DOWN_IMPL, "客房上下架"),
		RESERVATIONS         ("reservations", RESERVATIONS_IMPL, "SPI预约"),
		SERVERREGISTER       ("serverRegister", SERVERREGISTER_IMPL, "SPI地址注册");
		
		private String name;
		private String apiKey;
		private String code;
		
		/**
		 * The arguments come in the order code, implementation name, display name, which differs
		 * from the order the fields are declared in.
		 */
		ACTION(String code, String apiKey, String name) {
			this.name = name;
			this.apiKey = apiKey;
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * These setters change the shared constant for the whole process, so a changed code alters
		 * what api finds.
		 */
		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getApiKey() {
			return apiKey;
		}

		public void setApiKey(String apiKey) {
			this.apiKey = apiKey;
		}
		
		/**
		 * Exact, case-sensitive match on code, where the first match wins; an unknown or null code
		 * throws IllegalArgumentException.
		 */
		public static String api(String code) {
			for (ACTION action : ACTION.values()) {
				if (action.code.equals(code)) {
					return action.apiKey;
				}
			}
			throw new IllegalArgumentException("无效的动作类型："+code);
		}
	}
	
	//1：单间，2：整租，0：下架
	public static final Integer ALI_ROOM_TOGETHER = 2;
	public static final Integer ALI_ROOM_SINGLE = 1;
	/**
	 * Putting a room up uses the same value as a single room, 1, while taking it down uses 0.
	 */
	public static final Integer ALI_ROOM_UP = ALI_ROOM_SINGLE;
	public static final Integer ALI_ROOM_DOWN = 0;
	
	/**
	 * Prints the implementation class name registered for kaSync.
	 */
	public static void main(String[] args) {
		System.out.println(HubConstant.ACTION.api(HubConstant.ACTION.KA_SYNC.getCode()));
	}
}
