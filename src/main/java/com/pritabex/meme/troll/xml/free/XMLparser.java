package com.pritabex.meme.troll.xml.free;

import com.face.off.movie.externalcall.http.ExternalCall;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLparser {

	/**
	 * Builds an XML_Photo from the gallery document. Any exception ends the loop, so the items
	 * parsed before the failing one are still returned.
	 */
	public XML_Photo getPhoto(String appid, int totalItem, String android_id,
			String serial, String deviceId, String imei) {
		XML_Photo rssFeed = new XML_Photo();

		Element elementParents = null;

		Element element = null;
		try {

			// Fetches the gallery from the server as an XML document
			ExternalCall extCall = new ExternalCall();
			Document doc = extCall.getGallery(appid, totalItem, android_id,
					serial, deviceId, imei);
			// Merges adjacent Text nodes, so that each element's text is a
			// single child node
			doc.getDocumentElement().normalize();

			// Here is where the node list is retrieved from the document,
			// we look for the "item" XML tags.
			NodeList nodeList = doc.getElementsByTagName("item");
			// for each "item" value stored in the list one at a time get the
			// value for that node
			for (int i = 0; i < nodeList.getLength(); i++) {

				// a fresh item for every entry
				XML_PhotoSingleItem rssItem = new XML_PhotoSingleItem();

				Node node = nodeList.item(i);

				// getElementsByTagName returns only Element nodes, so this cast always holds.
				elementParents = (Element) node;

				// app_id, photo, pubDate and image_id are required: a missing or empty tag makes
				// item(0) return null, and the NullPointerException stops parsing at this item.
				// item(0) takes the first match at any depth.
				Element app_idElement = (Element) elementParents
						.getElementsByTagName("app_id").item(0);

				// Once we have the value thru the element we can then get the
				// actual value between the xml tags
				// by using getChildNodes() and accessing its node value;
				rssItem.setApp_id(app_idElement.getChildNodes().item(0)
						.getNodeValue());

				element = (Element) elementParents
						.getElementsByTagName("photo").item(0);
				rssItem.setPhoto(element.getChildNodes().item(0)
						.getNodeValue());

				element = (Element) elementParents
						.getElementsByTagName("pubDate").item(0);
				rssItem.setPubDate(element.getChildNodes().item(0)
						.getNodeValue());

				element = (Element) elementParents
						.getElementsByTagName("image_id").item(0);
				rssItem.setImage_id(element.getChildNodes().item(0)
						.getNodeValue());

				Element voteElement = (Element) elementParents
						.getElementsByTagName("vote").item(0);

				// vote is optional: an absent tag leaves it unset, an empty tag gives "3". The
				// vote counts below default to "0" the same way.
				if (voteElement != null) {
					if (voteElement.getChildNodes().item(0) != null) {
						rssItem.setVote(voteElement.getChildNodes().item(0)
								.getNodeValue());
					} else {
						rssItem.setVote("3");
					}
				}
				// ++++++++++++++ Se apri un immagine che non ho votato non ho
				// questo valore.

				voteElement = (Element) elementParents.getElementsByTagName(
						"count_positive_vote").item(0);
				if (voteElement != null) {
					if (voteElement.getChildNodes().item(0) != null) {
						rssItem.setPositiveVote(voteElement.getChildNodes()
								.item(0).getNodeValue());
					} else {
						rssItem.setPositiveVote("0");
					}
				}
				voteElement = (Element) elementParents
						.getElementsByTagName("count_negative_vote").item(0);
				if (voteElement != null) {
					if (voteElement.getChildNodes().item(0) != null) {
						rssItem.setNegativeVote(voteElement.getChildNodes()
								.item(0).getNodeValue());
					} else {
						rssItem.setNegativeVote("0");
					}
				}

				// Once the data has been pulled from the XML document
				// it is added to the XML_Photo using the addItem function
				rssFeed.addItem(rssItem);

			}
			return rssFeed;
		} catch (Exception e) {
			// The error is only printed; callers see a failed fetch or parse as a shorter or empty
			// result.
			System.out.println("Pasing XML Excpetion = " + e);
		}

		return rssFeed;
	}

	/**
	 * Same rules as getPhoto: deviceId, commento and country are required, name is left unset when
	 * absent or empty, and a failure returns the comments parsed so far.
	 */
	public XML_Comment getComment(String imageid, String country_code) {
		XML_Comment xmlComment = new XML_Comment();

		Element elementParents = null;

		Element element = null;
		try {

			// Fetches the comments from the server as an XML document
			ExternalCall extCall = new ExternalCall();
			Document doc = extCall.getComment(imageid, country_code);
			// Merges adjacent Text nodes, so that each element's text is a
			// single child node
			doc.getDocumentElement().normalize();

			// Here is where the node list is retrieved from the document,
			// we look for the "item" XML tags.
			NodeList nodeList = doc.getElementsByTagName("item");
			// for each "item" value stored in the list one at a time get the
			// value for that node
			for (int i = 0; i < nodeList.getLength(); i++) {

				Node node = nodeList.item(i);

				elementParents = (Element) node;

				// A new object per entry is needed because addItem keeps the reference; reusing
				// one would make every entry the same.
				XML_CommentSingleItem xmlCommentItem = new XML_CommentSingleItem();

				Element deviceIdElement = (Element) elementParents
						.getElementsByTagName("deviceId").item(0);

				// Once we have the value thru the element we can then get the
				// actual value between the xml tags
				// by using getChildNodes() and accessing its node value;
				xmlCommentItem.setDeviceId(deviceIdElement.getChildNodes()
						.item(0).getNodeValue());

				element = (Element) elementParents
						.getElementsByTagName("commento").item(0);
				xmlCommentItem.setCommento(element.getChildNodes()
						.item(0).getNodeValue());

				element = (Element) elementParents
						.getElementsByTagName("country").item(0);
				xmlCommentItem.setCountry(element.getChildNodes()
						.item(0).getNodeValue());

				Element nameElement = (Element) elementParents
						.getElementsByTagName("name").item(0);
				if (nameElement != null) {
					if (nameElement.getChildNodes().item(0) != null) {
						xmlCommentItem.setName(nameElement.getChildNodes()
								.item(0).getNodeValue());
					}
				}

				// Once the data has been pulled from the XML document
				// it is added to the XML_Comment using the addItem function
				xmlComment.addItem(xmlCommentItem);

			}
			return xmlComment;
		} catch (Exception e) {
			System.out.println("Pasing XML Excpetion = " + e);
		}

		return xmlComment;
	}

}
