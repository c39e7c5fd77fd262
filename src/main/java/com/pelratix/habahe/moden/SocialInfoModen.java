/*
 * Gson-filled post in the social list. It is Serializable, so a post can be handed to another
 * screen in a Bundle. The location comes as an address plus latitude and longitude text.
 * pictureUrls is null when the reply omits it, and commentCounts is text, not a number.
 */
package com.pelratix.habahe.moden;

import java.io.Serializable;
import java.util.List;

/** 找地主的帖子；role 为文字 "1" 时是游客 */
public class SocialInfoModen implements Serializable {
	private String id;
	private String authorPic;
	private String publishName;
	private String publishTime;
	private String content;
	private String address;
	private String latitude;
	private String longitude;
	private List<String> pictureUrls;
	private String commentCounts;
	private String role;

	public String getId() {
		return id;
	}

	public String getAuthorPic() {
		return authorPic;
	}

	public String getPublishName() {
		return publishName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<String> getPictureUrls() {
		return pictureUrls;
	}

	public String getCommentCounts() {
		return commentCounts;
	}

	public String getRole() {
		return role;
	}
}
