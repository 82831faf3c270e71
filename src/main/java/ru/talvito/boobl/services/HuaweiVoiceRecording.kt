/*
 * Starts Huawei speech recognition for Russian and reads its result back. Code 0 passes the
 * recognized text to a callback, code -1 shows the error in a toast, and other codes are ignored.
 */
package ru.talvito.boobl.services

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.activity.result.ActivityResult

import com.huawei.hms.mlplugin.asr.MLAsrCaptureActivity
import com.huawei.hms.mlsdk.common.MLApplication

object HuaweiVoiceRecording {
	private const val apiKey : String = "YOUR_HUAWEI_API_KEY"

	fun getIntent(context: Context): Intent {
		// The key is set on the global MLApplication instance on every call, before the capture
		// activity can be launched.
		MLApplication.getInstance().apiKey = apiKey

		// Указание параметров в интенте. Включено распознавание русского языка.
		val asrIntent = Intent(context, MLAsrCaptureActivity::class.java)
			.putExtra("LANGUAGE", "ru-RU")
			.putExtra("FEATURE", 11)
		return asrIntent
	}

	fun showResult(result: ActivityResult, onRecognized: (s: String) -> Unit, context: Context) {
		when(result.resultCode) {
			0 -> {
				// Получение результата распознавания из интента.
				result.data?.extras?.getString("result")?.let {
					// Используем результат.
					onRecognized(it)
				}
			}

			-1 -> {
				// Отображение кода и текста ошибки.
				val errorCode =
					result.data?.extras?.getInt("errorCode")
				// Without result data the toast reads "code: null, message: unknown"; if the
				// extras lack errorCode, getInt gives 0.
				val errorMessage =
					result.data?.extras?.getString("errorMessage")
						?: "unknown"
				Toast.makeText(
					context,
					"Error: code: $errorCode, message: $errorMessage",
					Toast.LENGTH_SHORT
				)
					.show()
			}

			else -> {}
		}
	}
}
