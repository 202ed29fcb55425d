package com.vallalin.saas.beans.estate;

import com.vallalin.saas.beans.estate.enumcom.EnumEstateNewStatus;
import com.vallalin.saas.beans.estate.enumcom.EnumEstateOld;
import com.vallalin.saas.beans.estate.enumcom.EnumEstateRentStatus;
import com.vallalin.saas.beans.estate.enumcom.EnumOwnerType;
import com.vallalin.saas.beans.house.HousePropertyExamVo;
import com.vallalin.saas.beans.room.RoomRegisterVo;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable carrier for one asset. It holds raw ids and status codes, the display names derived
 * from those codes, and nested value objects that callers fill in separately.
 */
public class EstateVo implements Serializable {

	/**
	 * Fixed so that instances serialized earlier can still be read after compatible field changes.
	 * Changing it makes those stored or transmitted forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer id;
	/**
	 * Seller表id
	 */
	private Short sellerType;
	/**
	 * SellerTypeId
	 */
	private Integer sellerId;
	/**
	 * Source code for getOwnerTypeName. While non-null, it overrides any owner type name set
	 * directly.
	 */
	private Integer ownerType;
	/**
	 * OwnerTypeId
	 */
	private Integer ownerId;
	/**
	 * 资产模型
	 */
	private Integer estateModelId;
	private String name;
	private String serialNumber;
	private String remark;
	private Date validityDate;
	/**
	 * Source code for getNewStatusName. Changing it changes the name returned on the next read.
	 */
	private Integer newStatus;
	private Integer old;
	/**
	 * 位置
	 */
	private Integer estatePlaceId;
	private String code;
	/**
	 * 商品图片
	 */
	private Integer imageId;
	private Integer userId;
	/**
	 * Both timestamps are plain strings, unlike validityDate and repairDate, so their format is
	 * whatever the caller supplies and no parsing happens here.
	 */
	private String updateTime;
	private String createTime;
	private Short status;
	/**
	 * 入库价格
	 */
	private Long price;
	/**
	 * 入库价格描述
	 */
	private String priceDesc;
	
	/**
	 * 领取价格
	 */
	private long temrPrice;
	/**
	 * 领取价格描述
	 */
	private String temrPriceDesc;
	private Long realPrice;
	private String realPriceDesc;

	/**
	 * Public, like count, the model fields and newStatusName, so callers can bypass the accessors.
	 * Reading newStatusName directly skips the recomputation that getNewStatusName performs.
	 */
	public EstatePlaceVo estatePlaceVo;
	/**
	 * 数量
	 */
	public Integer count;

	public EstatePlaceVo getEstatePlaceVo() {
		return estatePlaceVo;
	}

	public void setEstatePlaceVo(EstatePlaceVo estatePlaceVo) {
		this.estatePlaceVo = estatePlaceVo;
	}

	public Short getSellerType() {
		return sellerType;
	}

	public void setSellerType(Short sellerType) {
		this.sellerType = sellerType;
	}

	public Integer getSellerId() {
		return sellerId;
	}

	public void setSellerId(Integer sellerId) {
		this.sellerId = sellerId;
	}

	public Integer getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(Integer ownerType) {
		this.ownerType = ownerType;
	}

	public Integer getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Integer ownerId) {
		this.ownerId = ownerId;
	}

	public Integer getEstateModelId() {
		return estateModelId;
	}

	public void setEstateModelId(Integer estateModelId) {
		this.estateModelId = estateModelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(Date validityDate) {
		this.validityDate = validityDate;
	}

	public Integer getNewStatus() {
		return newStatus;
	}

	public void setNewStatus(Integer newStatus) {
		this.newStatus = newStatus;
	}

	public Integer getOld() {
		return old;
	}

	public void setOld(Integer old) {
		this.old = old;
	}

	public Integer getEstatePlaceId() {
		return estatePlaceId;
	}

	public void setEstatePlaceId(Integer estatePlaceId) {
		this.estatePlaceId = estatePlaceId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getImageId() {
		return imageId;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	/**
	 * Recomputes the name from newStatus on every call and stores it in newStatusName, so a value
	 * set earlier is replaced once this getter runs. The result for a null code depends on
	 * EnumEstateNewStatus.getName.
	 */
	public String getNewStatusName() {
		return newStatusName = EnumEstateNewStatus.getName(newStatus);
	}
	/**
	 * 资产模型
	 */
	public ModelOutVo modelModel;
	/**
	 * 资产规格
	 */
	public ModelOutVo modelSpec;
	/**
	 * 资产品牌
	 */
	public ModelOutVo modelBrand;
	/**
	 * 我的资产分类
	 */
	public ModelOutVo modelCategoryMin;
	/**
	 * 资产标准分类
	 */
	public ModelOutVo modelCategoryMax;
	/**
	 * 持有人
	 */
	public ModelOutVo modelOwner;
	/**
	 * 销售者
	 */
	public ModelOutVo modelSeller;
	/**
	 * 创造者
	 */
	public ModelOutVo modelCreate;

	public ModelOutVo getModelModel() {
		return modelModel;
	}

	public void setModelModel(ModelOutVo modelModel) {
		this.modelModel = modelModel;
	}

	public ModelOutVo getModelBrand() {
		return modelBrand;
	}

	public void setModelBrand(ModelOutVo modelBrand) {
		this.modelBrand = modelBrand;
	}

	public ModelOutVo getModelCategoryMin() {
		return modelCategoryMin;
	}

	public void setModelCategoryMin(ModelOutVo modelCategoryMin) {
		this.modelCategoryMin = modelCategoryMin;
	}

	public ModelOutVo getModelCategoryMax() {
		return modelCategoryMax;
	}

	public void setModelCategoryMax(ModelOutVo modelCategoryMax) {
		this.modelCategoryMax = modelCategoryMax;
	}

	public ModelOutVo getModelOwner() {
		return modelOwner;
	}

	public void setModelOwner(ModelOutVo modelOwner) {
		this.modelOwner = modelOwner;
	}

	public ModelOutVo getModelSeller() {
		return modelSeller;
	}

	public void setModelSeller(ModelOutVo modelSeller) {
		this.modelSeller = modelSeller;
	}

	public ModelOutVo getModelCreate() {
		return modelCreate;
	}

	public void setModelCreate(ModelOutVo modelCreate) {
		this.modelCreate = modelCreate;
	}

	public void setNewStatusName(String newStatusName) {
		if (newStatusName == null) {
			this.newStatusName = EnumEstateNewStatus.getName(newStatus);
		}
		this.newStatusName = newStatusName;
	}

	public String getOldName() {
		if (old != null) {
			return EnumEstateOld.getName(getOld());
		}
		return oldName;
	}

	public void setOldName(String oldName) {
		if (old == null) {
			this.oldName = EnumEstateOld.getName(getOld());
		}
		this.oldName = oldName;
	}
	/**
	 * 新旧
	 */
	public String newStatusName;
	/**
	 * 新旧
	 */
	private String oldName;
	
	private EstateStoreroomVo estateStoreroom;

	public EstateStoreroomVo getEstateStoreroom() {
		return estateStoreroom;
	}

	public void setEstateStoreroom(EstateStoreroomVo estateStoreroom) {
		this.estateStoreroom = estateStoreroom;
	}

	public RoomRegisterVo getRoomRegister() {
		return roomRegister;
	}

	public void setRoomRegister(RoomRegisterVo roomRegister) {
		this.roomRegister = roomRegister;
	}


	/**
	 * 房间客户vo
	 */
	private RoomRegisterVo roomRegister;
	
	/**
	 * 社区名称
	 */
	private String communityName;

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCommunityAddree() {
		return communityAddree;
	}

	public void setCommunityAddree(String communityAddree) {
		this.communityAddree = communityAddree;
	}

	/**
	 * 社区地址
	 */
	private String communityAddree;

	public HousePropertyExamVo getHouseProperty() {
		return houseProperty;
	}

	public void setHouseProperty(HousePropertyExamVo houseProperty) {
		this.houseProperty = houseProperty;
	}

	private HousePropertyExamVo houseProperty;
	
	/**
	 * 持有人类型
	 */
	private String ownerTypeName;

	/**
	 * When ownerType is non-null, the name is derived through EnumOwnerType and stored, replacing
	 * any value set through the setter. Only when ownerType is null is the stored name returned as
	 * it stands.
	 */
	public String getOwnerTypeName() {
		if(this.ownerType!=null){
			ownerTypeName = EnumOwnerType.getName(this.ownerType);
		}
		return ownerTypeName;
	}

	public void setOwnerTypeName(String ownerTypeName) {
		if(this.ownerType!=null){
			this.ownerTypeName = EnumOwnerType.getName(this.ownerType);
		}
		this.ownerTypeName = ownerTypeName;
	}
	/**
	 * 出租状态
	 */
	private Integer rentStatus;

	public Integer getRentStatus() {
		return rentStatus;
	}

	public void setRentStatus(Integer rentStatus) {
		this.rentStatus = rentStatus;
	}

	/**
	 * Follows the same rule as getOwnerTypeName. A non-null rentStatus always wins over a name set
	 * through setRentStatusName, because the derived name is written back before returning.
	 */
	public String getRentStatusName() {
		if(this.rentStatus!=null){
			rentStatusName = EnumEstateRentStatus.getName(rentStatus);
		}
		return rentStatusName;
	}

	public void setRentStatusName(String rentStatusName) {
		this.rentStatusName = rentStatusName;
	}
	/**
	 * 出租状态name
	 */
	private String rentStatusName;
	
	/**
	 * 是否打码
	 */
	private Integer codeStatus;

	public Integer getCodeStatus() {
		return codeStatus;
	}

	public void setCodeStatus(Integer codeStatus) {
		this.codeStatus = codeStatus;
	}

	/**
	 * Only codes 0 and 1 get fixed labels: 未打码 (not coded) and 已打码 (coded). For null or any other
	 * code, the last stored name is returned unchanged and may be null. If codeStatus changes from
	 * 0 to, say, 5, the 未打码 label from an earlier read is still returned.
	 */
	public String getCodeStatusName() {
		if(this.codeStatus!=null){
			if(codeStatus.intValue()==0){
				this.codeStatusName = "未打码";
			}else if(codeStatus.intValue()==1){
				this.codeStatusName = "已打码";
			}
		}
		return codeStatusName;
	}

	public void setCodeStatusName(String codeStatusName) {
		this.codeStatusName = codeStatusName;
	}

	private String codeStatusName;

	public ModelOutVo getModelSpec() {
		return modelSpec;
	}

	public void setModelSpec(ModelOutVo modelSpec) {
		this.modelSpec = modelSpec;
	}
	
	private Date repairDate;

	public Date getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(Date repairDate) {
		this.repairDate = repairDate;
	}
	
	/**
	 *房间状态
	 */
	private Integer estateRoomType;

	public Integer getEstateRoomType() {
		return estateRoomType;
	}

	public void setEstateRoomType(Integer estateRoomType) {
		this.estateRoomType = estateRoomType;
	}
	
	
	/**
	 * 删除打码资产时 用来接受资产id的数组转成的字符串
	 */
	private String ids;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
	
	private Integer estateType;
	private Long  buyPrice;
	private String buyPriceDesc;
	private Date buyDate;
	private Integer contractId;
	
	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public Integer getEstateType() {
		return estateType;
	}

	public void setEstateType(Integer estateType) {
		this.estateType = estateType;
	}

	public Long getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(Long buyPrice) {
		this.buyPrice = buyPrice;
	}

	public String getBuyPriceDesc() {
		return buyPriceDesc;
	}

	public void setBuyPriceDesc(String buyPriceDesc) {
		this.buyPriceDesc = buyPriceDesc;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}

	public Integer getContractId() {
		return contractId;
	}

	public void setContractId(Integer contractId) {
		this.contractId = contractId;
	}

    private Integer orgId;
    
    private String searchBy;

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public String getSearchBy() {
		return searchBy;
	}

	public void setSearchBy(String searchBy) {
		this.searchBy = searchBy;
	}

	/**
	 * 最小分类id
	 */
	private Integer estateSpecId;

	/**
	 * 品牌id
	 */
	private Integer estateBrandId;

	/**
	 * 标准分类id
	 */
	private Integer estateCategoryId;

	/**
	 * 我的分类id
	 */
	private Integer estatePCategoryId;

	public Integer getEstateSpecId() {
		return estateSpecId;
	}

	public void setEstateSpecId(Integer estateSpecId) {
		this.estateSpecId = estateSpecId;
	}

	public Integer getEstateBrandId() {
		return estateBrandId;
	}

	public void setEstateBrandId(Integer estateBrandId) {
		this.estateBrandId = estateBrandId;
	}

	public Integer getEstateCategoryId() {
		return estateCategoryId;
	}

	public void setEstateCategoryId(Integer estateCategoryId) {
		this.estateCategoryId = estateCategoryId;
	}

	public Integer getEstatePCategoryId() {
		return estatePCategoryId;
	}

	public void setEstatePCategoryId(Integer estatePCategoryId) {
		this.estatePCategoryId = estatePCategoryId;
	}

	/**
	 * Reads fields directly, so derived names such as newStatusName, ownerTypeName and
	 * codeStatusName show their stored values, null until a getter or setter has filled them.
	 * temrPrice, temrPriceDesc, realPrice and realPriceDesc are not part of this text.
	 */
	@Override
	public String toString() {
		return "EstateVo [id=" + id + ", sellerType=" + sellerType + ", sellerId=" + sellerId + ", ownerType="
				+ ownerType + ", ownerId=" + ownerId + ", estateModelId=" + estateModelId + ", name=" + name
				+ ", serialNumber=" + serialNumber + ", remark=" + remark + ", validityDate=" + validityDate
				+ ", newStatus=" + newStatus + ", old=" + old + ", estatePlaceId=" + estatePlaceId + ", code=" + code
				+ ", imageId=" + imageId + ", userId=" + userId + ", updateTime=" + updateTime + ", createTime="
				+ createTime + ", status=" + status + ", price=" + price + ", priceDesc=" + priceDesc
				+ ", estatePlaceVo=" + estatePlaceVo + ", count=" + count + ", modelModel=" + modelModel
				+ ", modelSpec=" + modelSpec + ", modelBrand=" + modelBrand + ", modelCategoryMin=" + modelCategoryMin
				+ ", modelCategoryMax=" + modelCategoryMax + ", modelOwner=" + modelOwner + ", modelSeller="
				+ modelSeller + ", modelCreate=" + modelCreate + ", newStatusName=" + newStatusName + ", oldName="
				+ oldName + ", estateStoreroom=" + estateStoreroom + ", roomRegister=" + roomRegister
				+ ", communityName=" + communityName + ", communityAddree=" + communityAddree + ", houseProperty="
				+ houseProperty + ", ownerTypeName=" + ownerTypeName + ", rentStatus=" + rentStatus
				+ ", rentStatusName=" + rentStatusName + ", codeStatus=" + codeStatus + ", codeStatusName="
				+ codeStatusName + ", repairDate=" + repairDate + ", estateRoomType=" + estateRoomType + ", ids=" + ids
				+ ", estateType=" + estateType + ", buyPrice=" + buyPrice + ", buyPriceDesc=" + buyPriceDesc
				+ ", buyDate=" + buyDate + ", contractId=" + contractId + ", orgId=" + orgId + ", searchBy=" + searchBy
				+ ", estateSpecId=" + estateSpecId + ", estateBrandId=" + estateBrandId + ", estateCategoryId="
				+ estateCategoryId + ", estatePCategoryId=" + estatePCategoryId + "]";
	}

	public static void main(String[] args) {
		EstateVo vo = new EstateVo();
		vo.setOld(9);
		vo.setOldName("oldName");
		System.out.print(vo.getOldName());
	}

	/**
	 * This is a primitive long, unlike price and realPrice. It is never null and reads 0 when
	 * unset, so a zero price cannot be told apart from one that was never given.
	 */
	public long getTemrPrice() {
		return temrPrice;
	}

	public void setTemrPrice(long temrPrice) {
		this.temrPrice = temrPrice;
	}

	public String getTemrPriceDesc() {
		return temrPriceDesc;
	}

	public void setTemrPriceDesc(String temrPriceDesc) {
		this.temrPriceDesc = temrPriceDesc;
	}

	public Long getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(Long realPrice) {
		this.realPrice = realPrice;
	}

	public String getRealPriceDesc() {
		return realPriceDesc;
	}

	public void setRealPriceDesc(String realPriceDesc) {
		this.realPriceDesc = realPriceDesc;
	}
}
