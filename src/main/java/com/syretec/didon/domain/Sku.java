/*
 * Describes a sellable SKU: identity, supplier, name and images, stock counters, prices, purchase
 * limits, shelf status, timing, and attached album, point and coupon data. Besides accessors it
 * implements Comparable so a list of SKUs can be sorted: the sign of stock decides first, then a
 * timestamp parsed by TimeUtils.string2Millis sets the order inside the positive- and zero-stock
 * groups. Counters are primitive int and read as 0 when never set, while prices and freight are
 * boxed Double and read as null.
 */
package com.syretec.didon.domain;

import com.syretec.didon.util.TimeUtils;

import java.util.ArrayList;

/**
 * Natural order comes from compareTo below and does not use itemSkuId, so two different SKUs with
 * negative stock compare as 0, and a TreeSet or TreeMap keyed on Sku treats such SKUs as the same
 * key.
 */
public class Sku extends Bean implements Comparable<Sku> {

	private String itemSkuId;
	private String productSkuId;
	private String itemId;
	/**
	 * 商家Id
	 */
	private String suppliersId;
	/**
	 * 商家名称
	 */
	private String suppliersName;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品封面图URL
	 */
	private String coverImg;
	/**
	 * 商品编码
	 */
	private String skuCode;
	/**
	 * 商家所管理库存
	 */
	private int stock;
	/**
	 * 商品成本价
	 */
	private Double cost;
	/**
	 * 商品售卖价
	 */
	private Double sellPrice;
	/**
	 * 当期已售
	 */
	private int currSelled;
	/**
	 * 累计已售
	 */
	private int totalSelled;
	/**
	 * 客服电话
	 */
	private String customerServicePhone;
	public String getCustomerServicePhone() {
		return customerServicePhone;
	}

	public void setCustomerServicePhone(String customerServicePhone) {
		this.customerServicePhone = customerServicePhone;
	}

	/**
	 * 锁定库存（商品下了订单但未支付）
	 */
	private int lockedNum;
	/**
	 * 运费
	 */
	private Double freight;
	/**
	 * 最小购买单位
	 */
	private Double buyUnit;
	/**
	 * 购买限制数量（限购数量，为0则不限）
	 */
	private int maxBuy;
	/**
	 * 商品状态（1:正常，2:取消上架，3:上架，4:停用）
	 */
	private String shelfStatus;
	/**
	 * 发售时间
	 */
	private String sellStartTime;
	/**
	 * 产品描述
	 */
	private String intro;
	private String introPic;

	/**
	 * Starts as an empty list, so getItemSkuAlbums returns a usable list until a setter replaces
	 * it; setItemSkuAlbums keeps the passed list itself, so later changes to that list show
	 * through the getter, and passing null makes the getter return null.
	 */
	private ArrayList<ItemSkuAlbum> itemSkuAlbum = new ArrayList<>();
	private String channelName;
	private ItemSkuPoint itemSkuPoint;
	private String isValid;
	private String delFlag;
	private String dateCreated;

	/**
	 * A primitive double, so an unset coupon ratio reads as 0.0, unlike the boxed price fields,
	 * which read as null.
	 */
	private double couponRatio;

	public double getCouponRatio() {
		return couponRatio;
	}

	public void setCouponRatio(double couponRatio) {
		this.couponRatio = couponRatio;
	}

	public String getItemSkuId() {
		return itemSkuId;
	}

	public void setItemSkuId(String itemSkuId) {
		this.itemSkuId = itemSkuId;
	}

	public String getProductSkuId() {
		return productSkuId;
	}

	public void setProductSkuId(String productSkuId) {
		this.productSkuId = productSkuId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getSuppliersName() {
		return suppliersName;
	}

	public void setSuppliersName(String suppliersName) {
		this.suppliersName = suppliersName;
	}

	public String getSuppliersId() {
		return suppliersId;
	}

	public void setSuppliersId(String suppliersId) {
		this.suppliersId = suppliersId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public Double getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(Double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getCurrSelled() {
		return currSelled;
	}

	public void setCurrSelled(int currSelled) {
		this.currSelled = currSelled;
	}

	public int getTotalSelled() {
		return totalSelled;
	}

	public String getIntroPic() {
		return introPic;
	}

	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}


	public void setTotalSelled(int totalSelled) {
		this.totalSelled = totalSelled;
	}

	public int getLockedNum() {
		return lockedNum;
	}

	public void setLockedNum(int lockedNum) {
		this.lockedNum = lockedNum;
	}

	public Double getFreight() {
		return freight;
	}

	public void setFreight(Double freight) {
		this.freight = freight;
	}

	public Double getBuyUnit() {
		return buyUnit;
	}

	public void setBuyUnit(Double buyUnit) {
		this.buyUnit = buyUnit;
	}

	public int getMaxBuy() {
		return maxBuy;
	}

	public void setMaxBuy(int maxBuy) {
		this.maxBuy = maxBuy;
	}

	public String getShelfStatus() {
		return shelfStatus;
	}

	public void setShelfStatus(String shelfStatus) {
		this.shelfStatus = shelfStatus;
	}

	public String getSellStartTime() {
		return sellStartTime;
	}

	public void setSellStartTime(String sellStartTime) {
		this.sellStartTime = sellStartTime;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public ArrayList<ItemSkuAlbum> getItemSkuAlbums() {
		return itemSkuAlbum;
	}

	public void setItemSkuAlbums(ArrayList<ItemSkuAlbum> itemSkuAlbum) {
		this.itemSkuAlbum = itemSkuAlbum;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public ItemSkuPoint getItemSkuPoint() {
		return itemSkuPoint;
	}

	public void setItemSkuPoint(ItemSkuPoint itemSkuPoint) {
		this.itemSkuPoint = itemSkuPoint;
	}

	@Override
	public int compareTo(Sku o) {
		// Positive stock sorts first, then zero stock, then negative stock.
		int i = o.getStock();
		// When the signs differ, the other SKU's sign is compared against this one's, reversed so
		// the larger sign sorts first. Example: this stock 5 and other 0 give compare(0, 1) = -1,
		// so this SKU comes first; this stock -3 and other 0 give compare(0, -1) = 1, so it comes
		// after.
		if (Integer.signum(stock) != Integer.signum(i)) {
			return Integer.compare(Integer.signum(i), Integer.signum(stock));
		}
		// Past the sign check both stocks share a sign, so testing the other SKU's stock i also
		// classifies this one. Arguments are swapped, other first, to put the larger timestamp
		// first: other at 2000 ms and this at 1000 ms give compare(2000, 1000) = 1, so this SKU
		// sorts after.
		if (i > 0) {
			// Positive stock: the later sellStartTime sorts first.
			return Long.compare(TimeUtils.string2Millis(o.getSellStartTime()), TimeUtils.string2Millis(sellStartTime));
		} else if (i == 0) {
			// Zero stock: the newer dateCreated sorts first.
			return Long.compare(TimeUtils.string2Millis(o.getDateCreated()), TimeUtils.string2Millis(dateCreated));
		} else {
			// Negative stock: SKUs are treated as equal.
			return 0;
		}
	}
}
