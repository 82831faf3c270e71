package ru.talvito.boobl.presentation.fragments.webview

import ru.talvito.boobl.BaseViewModel

class WebViewViewModel : BaseViewModel() {
	// ссылка для загрузки
	var urlLink : String? = null
	var goBackStack : Boolean = false

	// Список приложений-банков для встроенной системы быстрых платежей (СБП)
	private var banksSbpList : List<String>? = null

	val urlBanksSbpList : List<String>?
		get() = banksSbpList

	fun setUrlBanksSbpList(link : List<String>) {
		banksSbpList = link
	}

	/**
	 * True while no bank list has been set, so callers can tell an unset list from an empty one.
	 */
	fun checkUrlList() : Boolean{
		return urlBanksSbpList == null
	}
}
