/*
 * Callback that receives a chosen category's name and id.
 */
package garridex.pushnews;

public interface IFavoriteCharacterDialogListener{
    void onListItemSelected(String catName,int categoryId);
}
