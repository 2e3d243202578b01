/*
 * Holds one delivery price quote: the amounts, the discounts, the route end points and the display
 * flags, carried between Android components as a Parcelable. The public constructor sets only the
 * core amounts and the two location strings; every other field comes from a setter or from a
 * Parcel. writeToParcel and the protected Parcel constructor must handle the same fields in the
 * same order and with the same types, because a Parcel holds no field names. The coordinate
 * getters parse StartLocation or EndLocation again on each call and return 0 whenever a location
 * is missing or cannot be parsed.
 */
package com.milanix.paotui.customer.req;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

public class PreCalcCostResult implements Parcelable {
	
	/**
	 * Of the amount fields, NeedPayMoney, TotalMoney, Title and PriceToken are set by the public
	 * constructor; FreightMoney is set only by setFreightMoney or read from a Parcel.
	 */
	String NeedPayMoney;
	String TotalMoney;
	String Title;
	String PriceToken;
	String FreightMoney;
	/**
	 * Starts as an empty list, so an object built by the public constructor returns a non-null
	 * list from the getter; the Parcel constructor replaces it with the list rebuilt from the
	 * Parcel.
	 */
	ArrayList<PriceInfoItem> priceInfoItems =new ArrayList<PriceInfoItem>();
	
	//起点
	String StartLocation;
	//终点
	String EndLocation;
	//里程
	double Distance=0;
	//对首单的优惠
	double FirstOrderPriceOff;
	//对商圈的优惠
	double BusinessPriceOff;
	//对优惠卷部分的优惠
	String CouponPriceOff;
	//优惠卷ID
	String CouponID;
	//总的优惠
	String TotalPriceOff;
	//能否使用余额
	int CanUserBalanceMoney=1; //1-使用，0-[不]使用
	//所属地区
	int CityID = 0;
	//系统当前时间
	private String SysTime;
	//预计送达时长（分钟）
	private int EstimateFinishMinute;
	//里程和预计送达时间说明
	private String DistanceAndTimeNote;
	//超等时冲减金额
	double IdleTimePriceOff;
	//优惠券限额
	double CouponLimit=50.0;
	//超重费用
	double GoodsWeightAddFee=0.0;
	//超重费用说明
	private String AddFeeReason=null;
	/**
	 * Neither field has an initializer, so both stay 0 unless a setter or the Parcel sets them.
	 */
	int SendType;
	int SubSendType;
	//是否参加分享送优惠卷活动1=是
	private int IsShowSendCoupon;
	//分享领优惠卷地址
	private String ShareSendCouponUrl;
	
	//是否能用余额支付
	public int getCanUserBalanceMoney() {
		return CanUserBalanceMoney;
	}

	public void setCanUserBalanceMoney(int canUserBalanceMoney) {
		CanUserBalanceMoney = canUserBalanceMoney;
	}
	
	public double getIdleTimePriceOff() {
		return IdleTimePriceOff;
	}

	public void setIdleTimePriceOff(double idleTimePriceOff) {
		IdleTimePriceOff = idleTimePriceOff;
	}

	public String getAddFeeReason() {
		return AddFeeReason;
	}

	public void setAddFeeReason(String addFeeReason) {
		AddFeeReason = addFeeReason;
	}


	public double getGoodsWeightAddFee() {
		return GoodsWeightAddFee;
	}

	public void setGoodsWeightAddFee(double goodsWeightAddFee) {
		GoodsWeightAddFee = goodsWeightAddFee;
	}

	public double getCouponLimit() {
		return CouponLimit;
	}

	public void setCouponLimit(double couponLimit) {
		CouponLimit = couponLimit;
	}

	public int getIsShowSendCoupon() {
		return IsShowSendCoupon;
	}

	public void setIsShowSendCoupon(int isShowSendCoupon) {
		IsShowSendCoupon = isShowSendCoupon;
	}

	public String getShareSendCouponUrl() {
		return ShareSendCouponUrl;
	}

	public void setShareSendCouponUrl(String shareSendCouponUrl) {
		ShareSendCouponUrl = shareSendCouponUrl;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getSubSendType() {
		return SubSendType;
	}

	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them; a field read out of
	 * place would take the bytes of its neighbour, and a read of the wrong type would shift every
	 * read after it.
	 */
	protected PreCalcCostResult(Parcel in) {
		NeedPayMoney = in.readString();
		TotalMoney = in.readString();
		Title = in.readString();
		PriceToken = in.readString();
		// The list is rebuilt element by element through PriceInfoItem.CREATOR and must sit right
		// after PriceToken, matching writeTypedList in writeToParcel.
		priceInfoItems = in.createTypedArrayList(PriceInfoItem.CREATOR);
		StartLocation = in.readString();
		EndLocation = in.readString();
		Distance = in.readDouble();
		FirstOrderPriceOff = in.readDouble();
		BusinessPriceOff = in.readDouble();
		CouponPriceOff = in.readString();
		// IdleTimePriceOff comes between CouponPriceOff and CouponID here and in writeToParcel,
		// not next to its declaration.
		IdleTimePriceOff=in.readDouble();
		CouponID = in.readString();
		TotalPriceOff = in.readString();
		CouponLimit = in.readDouble();
		GoodsWeightAddFee = in.readDouble();
		AddFeeReason = in.readString();
		DistanceAndTimeNote=in.readString();
		EstimateFinishMinute=in.readInt();
		SysTime=in.readString();
		CanUserBalanceMoney=in.readInt();
		FreightMoney=in.readString();
		CityID=in.readInt();
		// GoodsMoney, City and County are declared further down in the class, but their Parcel
		// position is here, after CityID.
		GoodsMoney=in.readDouble();
		City=in.readString();
		County=in.readString();
		SendType=in.readInt();
		SubSendType=in.readInt();
		IsShowSendCoupon=in.readInt();
		ShareSendCouponUrl=in.readString();
	}

	/**
	 * 预计送达时间
	 */
	public int getEstimateFinishMinute() {
		return EstimateFinishMinute;
	}

	public void setEstimateFinishMinute(int estimateFinishMinute) {
		EstimateFinishMinute = estimateFinishMinute;
	}

	public String getSysTime() {
		return SysTime;
	}

	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}

	public String getDistanceAndTimeNote() {
		return DistanceAndTimeNote;
	}

	public void setDistanceAndTimeNote(String distanceAndTimeNote) {
		DistanceAndTimeNote = distanceAndTimeNote;
	}

	//商品价格
	double GoodsMoney;
	//所在城市
	String City;
	//所在区县
	String County;
	
	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public double getGoodsMoney() {
		return GoodsMoney;
	}

	public void setGoodsMoney(double goodsMoney) {
		GoodsMoney = goodsMoney;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public String getNeedPayMoney() {
		return NeedPayMoney;
	}

	public void setNeedPayMoney(String needPayMoney) {
		NeedPayMoney = needPayMoney;
	}

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPriceToken() {
		return PriceToken;
	}

	public void setPriceToken(String priceToken) {
		PriceToken = priceToken;
	}

	public ArrayList<PriceInfoItem> getPriceInfoItems() {
		return priceInfoItems;
	}

	public void setPriceInfoItems(ArrayList<PriceInfoItem> priceInfoItems) {
		this.priceInfoItems = priceInfoItems;
	}

	public String getStartLocation() {
		return StartLocation;
	}

	public void setStartLocation(String startLocation) {
		StartLocation = startLocation;
	}

	public String getEndLocation() {
		return EndLocation;
	}

	public void setEndLocation(String endLocation) {
		EndLocation = endLocation;
	}
	
	/**
	 * Parses StartLocation through Utility.getLngLat and returns element 1 of the resulting array;
	 * the result is 0 when StartLocation is null or when the parse gives null or fewer than two
	 * values.
	 */
	public double getmLat() {
		double result = 0d;
		if(StartLocation!=null){
			double[]locs = Utility.getLngLat(StartLocation);
			if(locs!=null&&locs.length>=2){
				try{
					result=locs[1];
				}catch(Exception e){
					
				}
			}
		}
		return result;
	}

	/**
	 * Same parse as getmLat, but returns element 0 of the array, so the two getters split one
	 * location string into its two parts.
	 */
	public double getmLng() {
		double result = 0d;
		if(StartLocation!=null){
			double[]locs = Utility.getLngLat(StartLocation);
			if(locs!=null&&locs.length>=2){
				try{
					result=locs[0];
				}catch(Exception e){
					
				}
			}
		}
		return result;
	}

	/**
	 * Mirrors getmLat for EndLocation: element 1 of the parsed array, or 0 when EndLocation is
	 * missing or cannot be parsed.
	 */
	public double getoLat() {
		double result = 0d;
		if(EndLocation!=null){
			double[]locs = Utility.getLngLat(EndLocation);
			if(locs!=null&&locs.length>=2){
				try{
					result=locs[1];
				}catch(Exception e){
					
				}
			}
		}
		return result;
	}

	/**
	 * Mirrors getmLng for EndLocation: element 0 of the parsed array, with 0 as the fallback.
	 */
	public double getoLng() {
		double result = 0d;
		if(EndLocation!=null){
			double[]locs = Utility.getLngLat(EndLocation);
			if(locs!=null&&locs.length>=2){
				try{
					result=locs[0];
				}catch(Exception e){
					
				}
			}
		}
		return result;
	}

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public double getFirstOrderPriceOff() {
		return FirstOrderPriceOff;
	}

	public void setFirstOrderPriceOff(double firstOrderPriceOff) {
		FirstOrderPriceOff = firstOrderPriceOff;
	}

	public double getBusinessPriceOff() {
		return BusinessPriceOff;
	}

	public void setBusinessPriceOff(double businessPriceOff) {
		BusinessPriceOff = businessPriceOff;
	}

	public String getCouponPriceOff() {
		return CouponPriceOff;
	}

	public void setCouponPriceOff(String couponPriceOff) {
		CouponPriceOff = couponPriceOff;
	}

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String couponID) {
		CouponID = couponID;
	}

	public String getTotalPriceOff() {
		return TotalPriceOff;
	}

	public void setTotalPriceOff(String totalPriceOff) {
		TotalPriceOff = totalPriceOff;
	}
	
	public String getFreightMoney() {
		// A null or empty FreightMoney is returned as an empty string, so callers never get null
		// from this getter.
		if(TextUtils.isEmpty(FreightMoney)){
			return "";
		}
		return FreightMoney;
	}

	public void setFreightMoney(String freightMoney) {
		FreightMoney = freightMoney;
	}


	/**
	 * Leaves every other field at its initializer: an empty price list, Distance 0, CouponLimit
	 * 50.0, CanUserBalanceMoney 1, and 0 or null for the rest.
	 */
	public PreCalcCostResult(String needPayMoney, String totalMoney, String title,
			String priceToken, String mAddressLoc,
			String oAddressLoc) {
		super();
		NeedPayMoney = needPayMoney;
		TotalMoney = totalMoney;
		Title = title;
		PriceToken = priceToken;
		StartLocation=mAddressLoc;
		EndLocation=oAddressLoc;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors or other special Parcel content.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(NeedPayMoney);
		dest.writeString(TotalMoney);
		dest.writeString(Title);
		dest.writeString(PriceToken);
		// Written with writeTypedList so that the Parcel constructor can rebuild it with
		// createTypedArrayList and PriceInfoItem.CREATOR.
		dest.writeTypedList(priceInfoItems);
		dest.writeString(StartLocation);
		dest.writeString(EndLocation);
		dest.writeDouble(Distance);
		dest.writeDouble(FirstOrderPriceOff);
		dest.writeDouble(BusinessPriceOff);
		dest.writeString(CouponPriceOff);
		dest.writeDouble(IdleTimePriceOff);
		dest.writeString(CouponID);
		dest.writeString(TotalPriceOff);
		dest.writeDouble(CouponLimit);
		dest.writeDouble(GoodsWeightAddFee);
		dest.writeString(AddFeeReason);
		dest.writeString(DistanceAndTimeNote);
		dest.writeInt(EstimateFinishMinute);
		dest.writeString(SysTime);
		dest.writeInt(CanUserBalanceMoney);
		dest.writeString(FreightMoney);
		dest.writeInt(CityID);
		dest.writeDouble(GoodsMoney);
		dest.writeString(City);
		dest.writeString(County);
		dest.writeInt(SendType);
		dest.writeInt(SubSendType);
		dest.writeInt(IsShowSendCoupon);
		dest.writeString(ShareSendCouponUrl);
	}
	
    /**
     * Android looks up this static field to unmarshal instances from a Parcel, for example when
     * one is passed through an Intent.
     */
    public static final Parcelable.Creator<PreCalcCostResult> CREATOR=new Parcelable.Creator<PreCalcCostResult>() {
        @Override
        public PreCalcCostResult createFromParcel(Parcel source) {
            // 读取顺序须与 writeToParcel 的写入顺序一致
            return new PreCalcCostResult(source);
        }

        @Override
        public PreCalcCostResult[] newArray(int size) {
            return new PreCalcCostResult[size];
        }
    };
}
