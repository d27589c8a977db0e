/*
 * Holds one push message: order fields parsed from the push, the uri and params that drive
 * navigation and printing, and the notification id, media and play flag that CommonNotify fills
 * in. The string constants are key names that match fields, except DIGEST, which names the title
 * field. Fields are public and also reachable through getters and setters. Most string fields
 * start empty, while status and params start null.
 */
package com.taobao.tongcheng.push;

import java.util.HashMap;
import java.util.Locale;

public class PushOrderDO
{
	public static final String	BUYER			= "buyer";
	public static final String	PRICE				= "price";
	public static final String	REALPRICE		= "realPrice";
	public static final String	EPRICE			= "evoucherPrice";
	public static final String	TABLEID			= "tableId";
	public static final String	STATUS			= "status";
	public static final String	UID				= "uid";
	public static final String	DIGEST			= "title";
	public static final String	GMTCREATE		= "gmtCreate";
	public static final String	ORDERNO			= "orderNo";
	public static final String	READSTATE		= "readState";
	public static final String	MESSAGEID		= "messageId";

	public String			orderNo			= "";
	public String			title				= "";
	public String			msg				= "";
	public String			text				= "";

	public String			uid				= "";
	public String			buyer				= "";
	public String			price				= "";
	public String			realPrice		= "";
	public String			evoucherPrice	= "";
	public String			tableId			= "";
	/**
	 * Unlike the other strings, status starts null, and so does params.
	 */
	public String			status			= null;
	public String			gmtCreate		= "";
	public int				readState		= 0;
	public String			msgType			= "";
	public String			uri				= "";
	public int				id;
	public HashMap<String, Object>	params		= null;

	/**
	 * Target screen class. CommonNotify skips the parent stack for MainActivity, matches
	 * auto-print by its name, and logs that name.
	 */
	public Class<?>		jumpType;

	/**
	 * These three are set by CommonNotify.setNotifyInfo from the uri; playMedia stays false until
	 * then.
	 */
	public PlayMediaEnum	media;
	public int				messageId;
	public Boolean			playMedia		= false;

	public String getMsgType()
	{
		return msgType;
	}

	public void setMsgType(String subType)
	{
		this.msgType = subType;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return this.id;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public String getOrderNo()
	{
		return this.orderNo;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getUid()
	{
		return this.uid;
	}

	/**
	 * Same effect as setBuyer below; both write buyer.
	 */
	public void setBuyert(String buyer)
	{
		this.buyer = buyer;
	}

	public String getBuyer()
	{
		return this.buyer;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	/**
	 * Turns an empty price into "0" and stores it, so this getter changes the object. A null price
	 * is returned as is.
	 */
	public String getPrice()
	{
		if ("".equals(this.price))
			this.price = "0";
		return this.price;
	}

	/**
	 * Divides the stored price by 100 and formats two decimals in the China locale: "1250" gives
	 * "12.50", "5" gives "0.05", and "" is stored as "0" and gives "0.00". Text that Double cannot
	 * parse throws NumberFormatException.
	 */
	public String getParsePrice()
	{
		if ("".equals(this.price))
			this.price = "0";
		return String.format(Locale.CHINA, "%.2f", (Double.valueOf(this.price).doubleValue() / 100));
	}

	public void setRealPrice(String realPrice)
	{
		this.realPrice = realPrice;
	}

	public void setReadState(int readState)
	{
		this.readState = readState;
	}

	/**
	 * Same empty-to-"0" rule as getPrice, also stored back; getEvoucherPrice has no such default.
	 */
	public String getRealPrice()
	{
		if ("".equals(this.realPrice))
			this.realPrice = "0";
		return this.realPrice;
	}

	public void setEvoucherPrice(String evoucherPrice)
	{
		this.evoucherPrice = evoucherPrice;
	}

	public String getEvoucherPrice()
	{
		return this.evoucherPrice;
	}

	public void setTableId(String tableId)
	{
		this.tableId = tableId;
	}

	public String getTableId()
	{
		return this.tableId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStatus()
	{
		return this.status;
	}

	public int getReadState()
	{
		return this.readState;
	}

	public void setGmtCreate(String gmtCreate)
	{
		this.gmtCreate = gmtCreate;
	}

	public String getGmtCreate()
	{
		return this.gmtCreate;
	}

	public String getUri()
	{
		return uri;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}

	/**
	 * Returns the field itself, so changes to the map show through this object; CommonNotify reads
	 * orderid and shopid from it.
	 */
	public HashMap<String, Object> getParams()
	{
		return params;
	}

	public void setParams(HashMap<String, Object> params)
	{
		this.params = params;
	}

	public Class<?> getJumpType()
	{
		return jumpType;
	}

	public void setJumpType(Class<?> jumpType)
	{
		this.jumpType = jumpType;
	}

	public void setBuyer(String buyer)
	{
		this.buyer = buyer;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public PlayMediaEnum getMedia()
	{
		return media;
	}

	public void setMedia(PlayMediaEnum media)
	{
		this.media = media;
	}

	public int getMessageId()
	{
		return messageId;
	}

	public void setMessageId(int messageId)
	{
		this.messageId = messageId;
	}

	public Boolean getPlayMedia()
	{
		return playMedia;
	}

	public void setPlayMedia(Boolean playMedia)
	{
		this.playMedia = playMedia;
	}

}
