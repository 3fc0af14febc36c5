/*
 * Holds the fields of one post: title, caption, link url, image source url, action link text and
 * the id of the target user. The constructor sets all six, and each one can be read and replaced
 * through its own getter and setter. No value is checked, so any of them may be null. Nothing else
 * is stored.
 */
package com.tornedor.xdollars;

public class FacebookPost
{
	private String	title;
	private String	caption;
	private String	linkUrl;
	private String	imageSrcUrl;
	private String	actionLinkText;
	private String	targetUserId;
	
	public FacebookPost(String title, String caption, String linkUrl, String imageSrcUrl, String actionLinkText, String targetUserId)
	{
		this.title = title;
		this.caption = caption;
		this.linkUrl = linkUrl;
		this.imageSrcUrl = imageSrcUrl;
		this.actionLinkText = actionLinkText;
		this.targetUserId = targetUserId;
	}

	public String getActionLinkText()
	{
		return actionLinkText;
	}

	public String getCaption()
	{
		return caption;
	}

	public String getImageSrcUrl()
	{
		return imageSrcUrl;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public String getTargetUserId()	
	{
		return targetUserId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setActionLinkText(String actionLinkText)
	{
		this.actionLinkText = actionLinkText;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public void setImageSrcUrl(String imageSrcUrl)
	{
		this.imageSrcUrl = imageSrcUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public void setTargetUserId(String targetUserId)
	{
		this.targetUserId = targetUserId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
