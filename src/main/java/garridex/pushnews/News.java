/*
 * Holds one news row: id, title, date, link, image code, message, category, source and seen flag.
 * The long constructor first runs the short one, then sets category, seen flag and message; the
 * short one leaves those at 0 or null. Fields are public and are also set directly.
 */
package garridex.pushnews;

/**
 * One stored news row of the News table.
 */
public class News {

	public int _id;
	public String _name;
	public String date;
	public String link;
	public String code;
	public String msg;
	public int cat_id;
	public String cat_name;
	public int source;
	/**
	 * Package-private, so code outside the package reads it through getSeen; a tapped row stores Y
	 * here.
	 */
	String seen;

	/**
	 * Leaves every field at its default, for callers that fill the row through setters or fields.
	 */
	public News() {
	}

	public News(int id, int cat_id, String cat_name, String name, String date, String link,
			String code, String seen, int source, String msg) {
		this(id, name, date, link, code, source);
		this.cat_id = cat_id;
		this.cat_name = cat_name;
		this.seen = seen;
		this.msg = msg;
	}

	public News(int id, String name, String date, String link, String code, int source) {
		this._id = id;
		this._name = name;
		this.date = date;
		this.link = link;
		this.code = code;
		this.source = source;
	}

	public int getID() {
		return _id;
	}

	public void setID(int id) {
		this._id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSeen() {
		return seen;
	}

	public void setSeen(String seen) {
		this.seen = seen;
	}
}
