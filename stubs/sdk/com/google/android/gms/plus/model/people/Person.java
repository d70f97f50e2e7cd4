/* Stand-in for Google+'s person: the id, name and photo of the account signed in on the stand-in. */
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id, displayName;
	private final Image image;

	public Person(String id, String displayName, String photoUrl) {
		this.id = id;
		this.displayName = displayName;
		this.image = new Image(photoUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Image getImage() {
		return image;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
