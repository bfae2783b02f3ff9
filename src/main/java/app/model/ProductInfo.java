/*
 * Holds a product's title, subtitle, image and link URLs, price, count and stock as public fields,
 * with getters and setters for most of them.
 */
package app.model;

public class ProductInfo {

	public String title;
	public String subtitle;
	public String imageUrl;
	public String url;
	public float price;
	public int count;
	public int stock;
	
	public String getImageUrl() {
		return imageUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Stores its argument in imageUrl, not in title.
	 */
	public void setTitle(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public float getPrice() {
		return price;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
	
	/**
	 * This is the setter that writes title.
	 */
	public void setTitle2(String title) {
		this.title = title;
	}
}
