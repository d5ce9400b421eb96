/*
 * Mutable record for one list row; note that the constructor takes link before code.
 */
package garridex.pushnews;

class SampleItem 
{

	public String name;
	public String date;
	public String code;
	public String link;
	public String seen;
	public int id ; 

	public SampleItem(int id, String name, String date, String link, String code,String seen) 
	{
		this.id=id;
		this.name = name;
		this.date = date;
		this.code = code; 
		this.link = link;
		this.seen = seen;
	}
}
