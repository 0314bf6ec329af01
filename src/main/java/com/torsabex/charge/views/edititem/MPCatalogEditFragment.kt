package com.torsabex.charge.views.edititem

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import com.torsabex.charge.R
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.couchbase.cbSave
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.OnItemClickListener
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.managers.MPCacheManager
import com.torsabex.charge.managers.MPEmployeeManager
import com.torsabex.charge.managers.MPExecutionManager
import com.torsabex.charge.managers.MPItemManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.queryDocuments
import com.torsabex.charge.model.CBModelObjects
import com.torsabex.charge.model.cbmodels.CBItem
import com.torsabex.charge.model.cbmodels.CBUnit
import com.torsabex.charge.model.datamodels.MPItemDM
import com.torsabex.charge.model.datamodels.MPMultiSelectDM
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * State and actions shared by the item editor and the category editor: the form fields the
 * compose screen edits, the category dropdown, units, tax classes, and the save that writes the
 * "item:<itemID>" document and then uploads a newly picked image.
 */
abstract class MPCatalogEditFragment : Fragment(), CommonListeners, OnItemClickListener {

    /** The entry being edited; null adds a new one. */
    var item: Pair<MPItemDM, CBItem>? = null

    /** 0 item, 1 category, 2 super category (see MPCommonComposeUI.EditItemScreen / AddCategoryScreen). */
    var fromScreen: Int? = null

    /** ID of the chosen parent category (superCatID of the entry). */
    var categoryID: String = ""

    /** True right after a category was picked, so the search that the text change starts does not reopen the list. */
    var categorySelect = false

    /** A category search is running; when it ends, text typed meanwhile is searched. */
    var apiRunning = false
        set(value) {
            field = value
            if (!value) pendingSearch?.let { text ->
                pendingSearch = null
                Handler(Looper.getMainLooper()).post { onValueChanged(text) }
            }
        }

    /** Latest text typed while a search was running. */
    private var pendingSearch: String? = null

    val itemImage = mutableStateOf("")
    val itemBitmap = mutableStateOf<Bitmap?>(null)
    val itemname = mutableStateOf(TextFieldValue(""))
    val category = mutableStateOf(TextFieldValue(""))
    val tax = mutableStateOf(TextFieldValue(""))
    val price = mutableStateOf(TextFieldValue(""))

    /** Weight-based item. */
    val checked = mutableStateOf(false)
    val timeItem = mutableStateOf(false)
    val lengthItem = mutableStateOf(false)
    val unitExpanded = mutableStateOf(false)
    val unitSelection = mutableStateOf<CBUnit?>(null)
    val dropDownExpanded = mutableStateOf(false)

    val arySuperCategory = SnapshotStateList<Pair<MPItemDM, CBItem>>()
    val aryUnits = SnapshotStateList<CBUnit>()

    /** Tax classes with their selection (superIdentifier = taxClassID). */
    val arry = SnapshotStateList<MPMultiSelectDM>()

    /** Runs the category search for the typed text. */
    protected abstract fun searchCategories(text: String)

    /** Loads the categories the dropdown offers when the screen opens. */
    protected abstract fun loadCategories()

    /** Fills the form from [item] (or empties it) and loads the lists the form offers. */
    protected fun prepareForm() {
        val entry = item?.second
        itemname.value = TextFieldValue(entry?.name ?: "")
        price.value = TextFieldValue(entry?.price?.let { String.format(java.util.Locale.US, "%.2f", it) } ?: "")
        categoryID = entry?.superCatID ?: ""
        checked.value = entry?.enableWeight == 1
        itemImage.value = entry?.image ?: ""
        itemBitmap.value = null
        unitSelection.value = MPCacheManager.getUnitFromID(entry?.unitID)
        loadTaxClasses(entry?.taxClass ?: arrayListOf())
        arySuperCategory.clear()
        loadCategories()
    }

    /** The name of the chosen parent category goes into the category field once the list is loaded. */
    protected fun showChosenCategoryName() {
        if (categoryID.isEmpty()) return
        arySuperCategory.firstOrNull { it.second.itemID == categoryID }?.let {
            category.value = TextFieldValue(it.first.itemName)
        }
    }

    private fun loadTaxClasses(selected: List<String>) {
        if (MPCacheManager.aryTaxClass.isNullOrEmpty()) MPExecutionManager.getAllTaxClass()
        arry.clear()
        MPCacheManager.aryTaxClass?.forEach { tc ->
            val dm = MPMultiSelectDM()
            dm.identifier = tc.taxClassID
            dm.superIdentifier = tc.taxClassID
            dm.name = tc.taxClassName
            dm.isDefault = tc.isDefault
            dm.locationID = tc.locationID
            dm.isSelected.value = if (item == null) tc.isDefault == 1 else selected.contains(tc.taxClassID)
            arry.add(dm)
        }
        showSelectedTaxes()
    }

    private fun showSelectedTaxes() {
        tax.value = TextFieldValue(arry.filter { it.isSelected.value }.joinToString(", ") { it.name })
    }

    /** Tax IDs chosen on the form. */
    protected fun selectedTaxClasses(): ArrayList<String> =
        ArrayList(arry.filter { it.isSelected.value }.map { it.superIdentifier })

    // ------------------------------------------------------------------
    // Callbacks of the compose screen
    // ------------------------------------------------------------------

    /** Text typed in the category field. */
    fun onValueChanged(text: String) {
        categorySelect = false
        if (apiRunning) {
            pendingSearch = text
            return
        }
        apiRunning = true
        arySuperCategory.clear()
        searchCategories(text)
    }

    fun onCategorySelect(pair: Pair<MPItemDM, CBItem>) {
        categorySelect = true
        categoryID = pair.second.itemID
        category.value = TextFieldValue(pair.first.itemName)
        dropDownExpanded.value = false
    }

    fun onDropdownDismissRequest() {
        dropDownExpanded.value = false
    }

    /** Opens the category list once the keyboard and layout have settled. */
    fun showDropDownWithDelay() {
        Handler(Looper.getMainLooper()).postDelayed({ dropDownExpanded.value = true }, 300)
    }

    /** Units of the location; weight, time and length items see the units of their group. */
    fun fetchAllUnits() {
        CoroutineScope(Dispatchers.IO).launch {
            val units = CouchbaseDBHelper.queryDocuments(CBModelObjects.CB_DocType_Unit)
                .map { CBUnit().getObjectFromDictonary(it) }
                .filter { it.isPurged != 1 }
            val group = when {
                timeItem.value -> "time"
                lengthItem.value -> "length"
                checked.value -> "weight"
                else -> ""
            }
            val shown = units.filter { group.isEmpty() || it.unitGroup.equals(group, true) }.ifEmpty { units }
            withContext(Dispatchers.Main) {
                aryUnits.clear()
                aryUnits.addAll(shown)
            }
        }
    }

    override fun onGalleryClick(bitmap: Bitmap, url: Uri) {
        itemBitmap.value = bitmap
    }

    override fun onCameraClick(bitmap: Bitmap, url: Uri) {
        itemBitmap.value = bitmap
    }

    /** Ok of the tax sheet: the field shows the tax classes now chosen in [arry]. */
    override fun onTaxClick() = showSelectedTaxes()

    override fun onMultiItemSelect(aryModel: ArrayList<MPMultiSelectDM>) {
        val ids = aryModel.filter { it.isSelected.value }.map { it.superIdentifier }
        arry.forEach { it.isSelected.value = ids.contains(it.superIdentifier) }
        showSelectedTaxes()
    }

    // ------------------------------------------------------------------
    // Saving
    // ------------------------------------------------------------------

    /** Checks the name; shows why the form cannot be saved. */
    protected fun validName(emptyMessage: Int): String? {
        val name = itemname.value.text.trim()
        if (name.isEmpty()) {
            QMessage.showToast(localizedString(emptyMessage))
            return null
        }
        return name
    }

    /** A new catalog entry of the location with the common fields set. */
    protected fun newCatalogEntry(name: String): CBItem {
        val now = MPUtility.getCurrentMilliSecond()
        val entry = CBItem()
        entry.itemID = MPUtility.getUniqueUuid()
        entry.name = name
        entry.locationID = MPLocationManager.locationID
        entry.commChannel = MPLocationManager.commChannel
        entry.status = 1
        entry.dateCreated = now
        entry.dateModified = now
        entry.createdBy = MPEmployeeManager.currentEmployeeID
        entry.modifiedBy = MPEmployeeManager.currentEmployeeID
        return entry
    }

    /** Writes the whole entry as "item:<itemID>". */
    protected fun saveCatalogEntry(entry: CBItem) {
        val props = entry.getHashMapFromObject(entry)
        props["docType"] = CBModelObjects.CB_DocType_Item
        cbSave(CBModelObjects.CB_DocType_Item + ":" + entry.itemID, props)
    }

    private fun priceValue(): Double = price.value.text.replace(",", "").trim().toDoubleOrNull() ?: 0.0

    /** An item's price must be a number above zero; shows why the form cannot be saved. */
    private fun validPrice(): Double? {
        val value = priceValue()
        if (value <= 0.0) {
            QMessage.showToast(localizedString(R.string.price_invalid_message))
            return null
        }
        return value
    }

    /**
     * Save of a new entry: an item (fromScreen 0) under the chosen category with price, taxes,
     * weight and unit; a category (1) under the chosen super category with its taxes; a super
     * category (2) at the top level.
     */
    override fun onItemCreate() {
        val screen = fromScreen ?: 0
        val name = validName(if (screen == 0) R.string.item_name_validation else R.string.please_enter_category_name) ?: return
        val itemPrice = if (screen == 0) validPrice() ?: return else 0.0
        val entry = newCatalogEntry(name)
        when (screen) {
            0 -> {
                entry.isCategory = 0
                entry.superCatID = categoryID
                entry.price = itemPrice
                entry.taxClass = selectedTaxClasses()
                entry.enableWeight = if (checked.value) 1 else 0
                entry.unitID = unitSelection.value?.unitID
            }
            1 -> {
                entry.isCategory = 1
                entry.superCatID = categoryID
                entry.taxClass = selectedTaxClasses()
            }
            else -> {
                entry.isCategory = 1
                entry.superCatID = ""
            }
        }
        entry.sortingOrder = MPItemManager.aryItems?.size ?: 0
        saveCatalogEntry(entry)
        finishSave(entry.itemID)
    }

    /** Save of an edited item (the category forms save through SaveCategoryAction). */
    override fun onItemUpdate(item: Pair<MPItemDM, CBItem>) {
        val name = validName(R.string.item_name_validation) ?: return
        val itemPrice = validPrice() ?: return
        val itemID = item.second.itemID
        val changes = hashMapOf<String, Any?>(
            "name" to name,
            "price" to itemPrice,
            "superCatID" to categoryID,
            "taxClass" to selectedTaxClasses(),
            "enableWeight" to if (checked.value) 1 else 0,
            "unitID" to unitSelection.value?.unitID,
            "dateModified" to MPUtility.getCurrentMilliSecond(),
            "modifiedBy" to MPEmployeeManager.currentEmployeeID
        )
        CouchbaseDBHelper.updateCBItemWithPartialData(itemID, changes)
        finishSave(itemID)
    }

    /** Uploads the picked image for the entry, then leaves the screen. */
    protected fun finishSave(itemID: String) {
        startUploadOfLogs(itemID) { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    /**
     * Item image upload (name kept from the callers): a picked image is sent to the merchant web
     * service for the item and the returned image URLs are written on the item; without a picked
     * image only the completion runs.
     */
    fun startUploadOfLogs(itemID: String, completion: () -> Unit) {
        val bitmap = itemBitmap.value
        if (bitmap == null || itemID.isEmpty()) {
            uploadFinished(null, itemID, completion)
            return
        }
        QMessage.showLoader()
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                val file = File(requireContext().cacheDir, "item_$itemID.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                MPApiHelper.apiService = RetrofitUtil.createBaseApiServiceWithoutEndSlash(MPExecutionManager.merchantServiceBaseURL())
                MPApiHelper.uploadImage(itemID, file)
            } catch (e: Exception) {
                UseCaseResult.Error(e)
            }
            withContext(Dispatchers.Main) {
                uploadFinished(result as? UseCaseResult.Success<HashMap<String, Any>>, itemID, completion)
            }
        }
    }

    /** Upload result (null: nothing uploaded or the upload failed). */
    protected abstract fun uploadFinished(result: UseCaseResult.Success<HashMap<String, Any>>?, itemID: String, completion: () -> Unit)
}
