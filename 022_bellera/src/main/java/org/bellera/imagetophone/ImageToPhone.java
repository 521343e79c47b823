package org.bellera.imagetophone;

/**
 * 画像を携帯に配信するサービス。
 *
 */
public interface ImageToPhone {
	/**
	 * Overload without a text message; from and to are mail addresses, as in the overload below.
	 */
	public void sendImageToPhone(String from, String to, String subject,
			byte[] imageData) throws Exception;

	/**
	 *
	 * @param from
	 *            配信メールの送信者アドレス
	 * @param to
	 *            配信先のメールアドレス
	 * @param subject
	 * @param imageData
	 * @param textMessage
	 * @throws Exception
	 */
	public void sendImageToPhone(String from, String to, String subject,
			byte[] imageData, String textMessage) throws Exception;

}
