/*
 * Builds a dialog body for picking a saved card to resell a transaction on: a top bar, a search
 * view, a hint label that starts hidden, a fixed header row and a RecyclerView of card rows.
 * Searches either read matching cards from the local Couchbase database or go to the API path,
 * each with the current credit gateway names added to the filter. createModelList turns card
 * records into row models in aryCards, and the inner adapter reads that list. setFrameForViews
 * stacks the children from this view's own layoutParams, so those must be set first. Tapping a row
 * asks for confirmation, then either hands the row to the callback or requests the transaction
 * detail and polls the local database through doCodeToValidateAPISynching.
 */
package com.torsabex.charge.dialogs.resale

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.torsabex.charge.R
import com.torsabex.charge.base.MPBaseView
import com.torsabex.charge.callbacks.CommonListeners
import com.torsabex.charge.commonui.MPCommonDialogTopBar
import com.torsabex.charge.commonui.MPCommonDialogTopBar.MPCommonTopBarDialogListener
import com.torsabex.charge.couchbase.CouchbaseDBHelper
import com.torsabex.charge.dialogs.resale.MPResaleCardCell.MPResaleCardCellDM
import com.torsabex.charge.dialogs.resale.MPResaleCardSearchView.MPResaleCardSearchViewDM
import com.torsabex.charge.dialogs.resale.MPResaleCardSearchView.MPResaleCardSearchViewDelegate
import com.torsabex.charge.helpers.CBConstants
import com.torsabex.charge.helpers.CBEnums.MPPaymentGateway
import com.torsabex.charge.helpers.CBEnums.MPPaymentGatewayType
import com.torsabex.charge.helpers.MPCommonFunctions
import com.torsabex.charge.helpers.MPUtility
import com.torsabex.charge.helpers.QMessage
import com.torsabex.charge.helpers.UseCaseResult
import com.torsabex.charge.helpers.addBorderWithBg
import com.torsabex.charge.helpers.customSizeDimens
import com.torsabex.charge.helpers.formatName
import com.torsabex.charge.helpers.getAmountDoubleDigitDecimal
import com.torsabex.charge.helpers.hide
import com.torsabex.charge.helpers.localizedString
import com.torsabex.charge.helpers.roundTo2Decimal
import com.torsabex.charge.helpers.setCustomTextSize
import com.torsabex.charge.managers.MPAddOrderManager
import com.torsabex.charge.managers.MPDialogManager
import com.torsabex.charge.managers.MPLocationManager
import com.torsabex.charge.managers.MPPaymentGatewayManager
import com.torsabex.charge.managers.MPPaymentManager
import com.torsabex.charge.managers.MPSSOManager
import com.torsabex.charge.model.cbmodels.CBCardDetail
import com.torsabex.charge.retrofit.MPApiHelper
import com.torsabex.charge.retrofit.RetrofitUtil
import com.torsabex.charge.utils.MPTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog view for choosing a card to resell on: topBarListener is passed to the top bar, and
 * callback receives the row model the user confirms or that polling matches.
 */
class MPResaleCardDialogView(private val ctx: Context, private val topBarListener: MPCommonTopBarDialogListener, private val callback: ((MPResaleCardCellDM) -> Unit)) : MPBaseView(ctx), MPResaleCardSearchViewDelegate {

	private val vwTopSearch = MPResaleCardSearchView(ctx, this)
	private val lblSelectCard = MaterialTextView(ctx)
	/**
	 * Single data source for the adapter; every change to it is followed by notifyDataSetChanged
	 * so the list stays in step.
	 */
	private val aryCards = arrayListOf<MPResaleCardCellDM>()
	private val tblTransaction = RecyclerView(ctx)
	/**
	 * A card cell reused as a fixed column header above the list; designViews fills it with
	 * placeholder labels instead of card data.
	 */
	private val vwHeader = MPResaleCardCell(ctx)
	private lateinit var vwTopBar: MPCommonDialogTopBar
	private var pastVisibleItems = 0
	private var visibleItemCount = 0
	private var totalItemCount = 0
	private var previousTotal = 0 // The total number of items in the dataset after the last load
	private var isLoading = false // True if we are still waiting for the last set of data to load.
	private var viewThreshold = 0 // The minimum amount of items to have below your current scroll position before loading more.
	private val paginationLimit: Int = 20
	/**
	 * Counts local lookups that missed in doCodeToValidateAPISynching; it is reset to zero on a
	 * hit and when the user chooses to retry.
	 */
	internal var transactionFetchRetryCount: Int = 0
	/**
	 * Paging offset, set back to 0 by each new search.
	 */
	private var offSet = 0
	/**
	 * Last filter in use; its isFromLocal flag decides whether createModelList clears old rows and
	 * whether a confirmed tap goes straight to the callback or through the API request.
	 */
	internal var searchModel: MPResaleCardSearchViewDM? = null

	init {
		initializeAllView()
	}

	private fun initializeAllView() {
		vwTopBar = MPCommonDialogTopBar(ctx, topBarListener)
		addView(vwTopBar)
		addView(vwTopSearch)
		addView(lblSelectCard)
		addView(tblTransaction)
		addView(vwHeader)
		designViews()
	}

	private fun designViews() {
		vwTopBar.setTitleForHeader(localizedString(R.string.resale_a_transaction))

		lblSelectCard.text = localizedString(R.string.select_the_correct_card_below)
		lblSelectCard.setTextColor(MPTheme.darkColor)
		lblSelectCard.setCustomTextSize(com.intuit.ssp.R.dimen._7ssp)
		lblSelectCard.typeface = MPTheme.regularFont
		// Hidden at start; setFrameForViews reserves space for this label only while it is
		// visible.
		lblSelectCard.hide()

		tblTransaction.layoutManager = LinearLayoutManager(ctx)
		tblTransaction.adapter = MPResaleAdapter()

		// These placeholder strings act as the column headings shown by vwHeader.
		val dm = MPResaleCardCellDM()
		dm.authCode = "#Auth"
		dm.cardNum = "#Card"
		dm.cardType = "Type"
		dm.custName = "CName"
		dm.refNumber = "#Ref"

		vwHeader.setDataForCellWith(dm)
		vwHeader.addBorderWithBg(MPTheme.borderGrayColor2, MPTheme.whiteColor, bottom = customSizeDimens(com.intuit.sdp.R.dimen._1sdp).toInt())
	}

	/**
	 * Lays the children out top to bottom at a running y, using the width and height in this
	 * view's layoutParams. For example, with a 50 top bar, an 80 search view, 8 padding, the label
	 * hidden, a 40 header and h = 600, the header sits at 138 and the list starts at 178 with
	 * height 422.
	 */
	fun setFrameForViews() {
		val w = this.layoutParams.width
		val h = this.layoutParams.height

		var y = 0
		vwTopBar.measure(0, 0)
		vwTopBar.layoutParams = MPUtility.getConstraintLayoutParam(x = 0, y = 0, width = w, height = vwTopBar.requiredHeight)
		vwTopBar.setFrameOfView()

		y += vwTopBar.requiredHeight
		vwTopSearch.layoutParams = MPUtility.getConstraintLayoutParam(x = 0, y = y, width = w, height = vwTopSearch.requiredHeight)
		vwTopSearch.setFrameForViews()

		y += vwTopSearch.requiredHeight + MPUtility.kDefaultInternalSmallPadding()

		// The label adds its measured height plus padding to y only when visible; otherwise the
		// header moves up by that amount.
		if (lblSelectCard.visibility == View.VISIBLE) {
			lblSelectCard.measure(0, 0)
			lblSelectCard.layoutParams = MPUtility.getConstraintLayoutParam(x = MPUtility.kDefaultInternalSmallPadding(), y = y, width = lblSelectCard.measuredWidth, height = lblSelectCard.measuredHeight)
			y += lblSelectCard.measuredHeight + MPUtility.kDefaultInternalSmallPadding()
		}
		vwHeader.layoutParams = MPUtility.getConstraintLayoutParam(x = 0, y = y, width = w, height = vwHeader.requiredHeight)
		vwHeader.setFrameForViews()
		y += vwHeader.requiredHeight

		// The list takes whatever height is left below the header.
		tblTransaction.layoutParams = MPUtility.getConstraintLayoutParam(x = 0, y = y, width = w, height = (h - y))
	}

	/// If the current order has a customer, loads that customer's saved cards
	/// for the current credit gateways from the local database.
	fun loadDefaultCartDataIfCustomerExit() {
		// Nothing is loaded, and the list is left as it was, when the current order has no
		// customer or a blank customer ID.
		val customerID = MPAddOrderManager.currentOrder?.customerID
		if (!customerID.isNullOrEmpty()) {
			val dm = MPResaleCardSearchViewDM()

			// The filter gets the credit gateway's raw value unless it is NONE, and the online
			// credit gateway's name if one exists, so the name list may hold zero, one or two
			// entries.
			val currentCreditGat = MPPaymentGatewayManager.getCurrentGatewayTypeByType(MPPaymentGatewayType.CREDIT)

			if (currentCreditGat != MPPaymentGateway.NONE) {
				dm.gatewayName.add(currentCreditGat.rawValue)
			}

			val currentOnlineGat = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(MPPaymentGatewayType.CREDIT)

			if (currentOnlineGat != null) {
				dm.gatewayName.add(currentOnlineGat.name)
			}

			// Replacing searchModel here makes later taps and createModelList use this default
			// customer filter.
			searchModel = dm
			dm.customerID = MPAddOrderManager.currentOrder?.customerID ?: ""

			val aryData = CouchbaseDBHelper.getCardListForResaleWithFilter(dm,
				MPLocationManager.getLocationID())

			createModelList(aryData)
		}
	}

	/**
	 * Clearing the search falls back to the current customer's saved cards.
	 */
	override fun resetSearch() {
		loadDefaultCartDataIfCustomerExit()
	}

	/**
	 * The list and offset are cleared before validation, so old results disappear even when the
	 * search is rejected with a toast.
	 */
	override fun clickDelegateToSearchTransaction(vw: MPResaleCardSearchView, model: MPResaleCardSearchViewDM) {
		aryCards.clear()
		offSet = 0
		(tblTransaction.adapter as? MPResaleAdapter)?.notifyDataSetChanged()
		val value = model.cardNumber.trim()
		// At least one of card number, customer name, reference or auth code must be non-blank
		// after trimming; for example, a card number of only spaces with the other fields empty
		// shows the no-parameter toast.
		if (value.length > 0 || model.custName.trim().isNotEmpty() || model.refNumber.trim().isNotEmpty() || model.authCode.trim().isNotEmpty()) {
			this.searchModel = model
			if (!MPAddOrderManager.currentOrder?.customerID.isNullOrEmpty()) {
				// The current order's customer, when present, overrides any customer ID already in
				// the model.
				model.customerID = MPAddOrderManager.currentOrder?.customerID!!
			}
			// Local searches read the database straight away; otherwise the same gateway names are
			// added and the API path starts at offset 0.
			if (model.isFromLocal) {
				val currentCreditGat = MPPaymentGatewayManager.getCurrentGatewayTypeByType(MPPaymentGatewayType.CREDIT)

				if (currentCreditGat != MPPaymentGateway.NONE) {
					model.gatewayName.add(currentCreditGat.rawValue)
				}

				val currentOnlineGat = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(MPPaymentGatewayType.CREDIT)

				if (currentOnlineGat != null) {
					model.gatewayName.add(currentOnlineGat.name)
				}

				val aryData = CouchbaseDBHelper.getCardListForResaleWithFilter(model, MPLocationManager.getLocationID())
				createModelList(aryData)
			} else {
				val currentCreditGat = MPPaymentGatewayManager.getCurrentGatewayTypeByType(MPPaymentGatewayType.CREDIT)

				if (currentCreditGat != MPPaymentGateway.NONE) {
					model.gatewayName.add(currentCreditGat.rawValue)
				}

				val currentOnlineGat = MPPaymentGatewayManager.getCurrentOnlineGatewayByType(MPPaymentGatewayType.CREDIT)

				if (currentOnlineGat != null) {
					model.gatewayName.add(currentOnlineGat.name)
				}

				searchTransactionDetailByApi(model, offset = 0)
			}
		} else {
			QMessage.showToast(localizedString(R.string.there_are_no_parameter_to_search))
		}
	}

	/**
	 * Turns card records into row models. Rows are cleared first only for local searches, so other
	 * results are appended to the existing rows. Records with a null or empty token are skipped
	 * entirely.
	 */
	private fun createModelList(aryData: ArrayList<CBCardDetail>) {
		if (searchModel?.isFromLocal == true) {
			aryCards.clear()
		}

		for (cardDetail in aryData) {
			val token = cardDetail.token
			if (!token.isNullOrEmpty()) {
				val dm = MPResaleCardCellDM()
				dm.cardType = cardDetail.cardType ?: ""
				dm.token = token
				dm.cardNum = cardDetail.lastFour ?: ""
				dm.refNumber = cardDetail.ref ?: ""

				// The gateway name is looked up by ID and left blank when no gateway matches.
				val gatGUI = MPPaymentGatewayManager.getGatewayByID(cardDetail.gatewayID)

				dm.gateWay = gatGUI?.name ?: ""
				dm.custName = formatName((cardDetail.holderName ?: "").trim())
				// A missing creation date becomes 0.0, so that card sorts after every dated card.
				dm.dateCreated = cardDetail.dateCreated ?: 0.0
				dm.cardDetailID = cardDetail.cardDetailID ?: ""
				dm.cardDetail = cardDetail
				aryCards.add(dm)
			}
		}

		// The toast is based on the whole list after appending, not only on this batch.
		if (aryCards.isEmpty()) {
			QMessage.showToast(localizedString(R.string.there_is_no_card_with_this_search_criteria))
		}

		if (aryCards.size > 1) {
			// Sorts the whole list newest first, including rows added earlier; for example, cards
			// created at 300, 100 and 200 end up in the order 300, 200, 100.
			aryCards.sortByDescending { it.dateCreated }
		}

		(tblTransaction.adapter as? MPResaleAdapter)?.notifyDataSetChanged()
	}

	/// Checks the local database for the transaction. If it is found, the matching card is passed to the callback.
	/// Otherwise the check is retried after a short delay; after three retries the user is asked whether to try again.
	fun doCodeToValidateAPISynching(transactionID: String) {
		// Runs on IO coroutines when polling; only the UI work is switched to the main thread.
		val db = CouchbaseDBHelper.getTransactionDetailForTransID(transactionID, MPLocationManager.getLocationID())
		if (db != null) {
			transactionFetchRetryCount = 0
			CoroutineScope(Dispatchers.Main).launch {
				QMessage.hideLoader()
				// If no row carries this transaction ID, the loader is hidden but the callback is
				// not called.
				aryCards.firstOrNull { it.transactionID == transactionID }?.let { dm ->
					callback.invoke(dm)
				}
			}
		} else {
			// The counter is cleared after a successful lookup, so a later poll starts from
			// zero.
			if (transactionFetchRetryCount == 3) {
				// Each miss below the limit adds one and retries, so the database is checked four
				// times, with counts 0 to 3, before this dialog appears.
				CoroutineScope(Dispatchers.Main).launch {
					QMessage.hideLoader()
					MPDialogManager.showSmallConfirmationDialog(positiveTxt = localizedString(R.string.continue_txt), negativeTxt = localizedString(R.string.cancel), message = localizedString(R.string.failed_to_open_please_retry_to_continue), title = localizedString(R.string.transaction), listeners = object : CommonListeners {
						override fun onPositive() {
							// Continue restarts the cycle from zero with a fresh loader; there is
							// no cancel action, so polling simply stops with the loader already
							// hidden.
							transactionFetchRetryCount = 0
							QMessage.showLoader(localizedString(R.string.fetching) + "...")
							CoroutineScope(Dispatchers.IO).launch {
								doCodeToValidateAPISynching(transactionID)
							}
						}
					})
				}
			} else {
				// The count is raised inside the new coroutine, then the lookup is retried after a
				// 10 ms pause.
				CoroutineScope(Dispatchers.IO).launch {
					transactionFetchRetryCount += 1
					delay(10)
					doCodeToValidateAPISynching(transactionID)
				}
			}
		}
	}

	private fun initPagination() {
		val layoutManger = tblTransaction.layoutManager as LinearLayoutManager
		tblTransaction.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				visibleItemCount = layoutManger.childCount
				totalItemCount = layoutManger.itemCount
				pastVisibleItems = layoutManger.findFirstVisibleItemPosition()

				if (dy > 0 && !isLoading) {
					if (totalItemCount > previousTotal) {
						previousTotal = totalItemCount
					}
					if ((totalItemCount - visibleItemCount) <= pastVisibleItems + viewThreshold) {
						offSet += paginationLimit
						loadMoreData(offSet)
						isLoading = true
					}
				}
			}
		})
	}

	private fun loadMoreData(offset: Int) {
		if (searchModel == null) return
		if (!searchModel!!.isFromLocal) {
			searchTransactionDetailByApi(searchModel!!, offset)
		}
	}

	private fun searchTransactionDetailByApi(model: MPResaleCardSearchViewDM, offset: Int) {
	}

	/**
	 * Builds each row in code with the parent's measured width and binds it from aryCards by
	 * position.
	 */
	inner class MPResaleAdapter : RecyclerView.Adapter<MPResaleAdapter.MyViewHolder>() {


		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
			val li = MPResaleCardCell(parent.context)

			li.layoutParams = MPUtility.getConstraintLayoutParam(x = 0, y = 0, width = parent.measuredWidth)

			return MyViewHolder(li)
		}

		override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
			val dm = aryCards[position]

			holder.setDataForView(dm)
			// Frames are recomputed on every bind, because a recycled cell may hold different
			// text.
			holder.setFrameOfView()
		}

		override fun getItemCount(): Int {
			return aryCards.size
		}

		inner class MyViewHolder(val mainView: MPResaleCardCell) : RecyclerView.ViewHolder(mainView) {
			init {
				mainView.setOnClickListener {
					// bindingAdapterPosition is -1 when the holder is no longer bound, for example
					// while it is being removed; without this check aryCards would be indexed out
					// of range.
					if (bindingAdapterPosition != -1) { //index out of bound exception
						val dm = aryCards[bindingAdapterPosition]

						// A row with an empty token stops here with a toast, and no confirmation
						// is shown.
						if (dm.token.isEmpty()) {
							QMessage.showToast("Insufficient data.")
							return@setOnClickListener
						}

						val yes: String = localizedString(R.string.yes)
						val no: String = localizedString(R.string.no)
						val trasTypeString: String = localizedString(R.string.payment)

						// The message joins the prompt, the entered amount rounded to two decimals
						// and formatted, and the card's last four digits followed by a question
						// mark.
						val msg = localizedString(R.string.are_you_sure_want_to_process) + "\n" + MPPaymentManager.enteredAmount?.roundTo2Decimal()?.let { getAmountDoubleDigitDecimal(it) } + "\n" + localizedString(R.string.on_the_card_ending_with_xx) + " " + (dm.cardNum + "?")

						MPDialogManager.showSmallConfirmationDialog(yes, no, msg, trasTypeString, object : CommonListeners {
							override fun onPositive() {
								// A null or local searchModel skips the request and passes the row
								// straight to the callback.
								if (searchModel != null && !searchModel!!.isFromLocal) {
									QMessage.showLoader(localizedString(R.string.fetching_data) + "...")
									// Uses the SSO posApiURL, with a trailing slash ensured, when
									// it is set; otherwise it uses the default web service base
									// plus "index.php/". The API service is replaced before the
									// request is sent.
									val baseURLString = if (MPSSOManager.getSSOAuthObject()?.posApiURL.isNullOrEmpty()) CBConstants.webServiceBaseURL + "index.php/" else MPCommonFunctions.appendBaseURLSlashIfNotExist(MPSSOManager.getSSOAuthObject()?.posApiURL!!)
									MPApiHelper.setApiService(RetrofitUtil.createBaseApiService(baseURLString))

									val params = hashMapOf<String, Any?>()
									params["transactionID"] = dm.transactionID
									params["locationID"] = MPLocationManager.getLocationID()
									params["commChannel"] = MPLocationManager.getCommChannel()
									params["partnerID"] = MPCommonFunctions.getPortalAPIParterID()
									params["connID"] = MPCommonFunctions.getBucketNameForAPIConnection()

									CoroutineScope(Dispatchers.IO).launch {
										when (val result = MPApiHelper.requestToFetchTransactionDetail(params, MPSSOManager.getCommonApiHeader())) {
											is UseCaseResult.Success -> {
												withContext(Dispatchers.Main) {
													val detail = result.data as HashMap<String, Any>
													// status is read as a Double; a missing value or
													// another type counts as 0 and is treated as a
													// failure.
													val status = (detail["status"] as? Double ?: 0.0).toInt()
													if (status == 1) {
														// On status 1 the loader stays visible, and polling
														// takes over until doCodeToValidateAPISynching hides
														// it.
														CoroutineScope(Dispatchers.IO).launch {
															doCodeToValidateAPISynching(transactionID = dm.transactionID)
														}
													} else {
														QMessage.showToast(localizedString(R.string.request_failed))
														QMessage.hideLoader()
														return@withContext
													}
												}
											}
											is UseCaseResult.Error -> {
												// Request errors hide the loader and show the same
												// failure toast as a non-1 status.
												withContext(Dispatchers.Main) {
													QMessage.hideLoader()
													QMessage.showToast(localizedString(R.string.request_failed))
													return@withContext
												}
											}
											else -> {}
										}
									}

								} else {
									callback.invoke(dm)
								}
							}

							override fun onNegative() {}
						})


					}
				}
			}

			fun setDataForView(item: MPResaleCardCellDM) {
				mainView.setDataForCellWith(item)
			}

			fun setFrameOfView() {
				mainView.setFrameForViews()
			}
		}
	}
}
