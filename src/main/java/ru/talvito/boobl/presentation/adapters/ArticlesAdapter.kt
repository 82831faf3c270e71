/*
 * Fills a list of ArticleItem rows. Each Article gets an image, a title, an optional date and a
 * click that opens its detail screen. Each ShowAllButton gets a progress bar row with nothing
 * bound to it. getItemViewType maps the item's class to a type number, onCreateViewHolder builds
 * the holder for that number, and onBindViewHolder hands the item and navController to that
 * holder's bind. Any other ArticleItem subtype throws in getItemViewType.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutProgressBarBinding
import ru.talvito.boobl.databinding.RvArticlesBinding
import ru.talvito.boobl.models.Article
import ru.talvito.boobl.models.ArticleItem
import ru.talvito.boobl.models.ShowAllButton
import ru.talvito.boobl.utils.getDateWithLetterMonth
import ru.talvito.boobl.utils.getUriForDrawable
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink

class ArticlesAdapter(
	private val navController: NavController
) : ListAdapter<ArticleItem, ArticlesAdapter.ArticleItemVH>(DiffCallBack()) {

	/**
	 * These numbers must agree between getItemViewType and onCreateViewHolder. A number that
	 * either one does not know throws IllegalArgumentException.
	 */
	companion object {
		const val TYPE_ARTICLE = 1
		const val TYPE_PROGRESS_BAR = 2
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): ArticleItemVH {
		return when (viewType) {
			TYPE_ARTICLE ->
				ArticleVH.getViewHolder(parent)
			TYPE_PROGRESS_BAR ->
				ProgressBarVH.getViewHolder(parent)
			else ->
				throw IllegalArgumentException("Wrong view type.")
		}
	}

	override fun onBindViewHolder(holder: ArticleItemVH, position: Int) {
		val article = getItem(position)
		holder.bind(article, position, navController)
	}

	/**
	 * The item's class picks the type. For example, a ShowAllButton gives 2, so it is built as a
	 * ProgressBarVH.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (getItem(position)) {
			is Article ->
				TYPE_ARTICLE
			is ShowAllButton ->
				TYPE_PROGRESS_BAR
			else ->
				throw IllegalArgumentException("Wrong item position.")
		}
	}

	/**
	 * Sealed, so bind is implemented only by ArticleVH and ProgressBarVH, and the adapter calls it
	 * without knowing which one it has.
	 */
	sealed class ArticleItemVH(view: View) : RecyclerView.ViewHolder(view) {
		abstract fun bind(
			item: ArticleItem,
			position: Int,
			navController: NavController
		)
	}

	class ArticleVH(private val binding: RvArticlesBinding)
		: ArticleItemVH(binding.root) {

		companion object {
			fun getViewHolder(parent: ViewGroup): ArticleVH {
				return ArticleVH(
					RvArticlesBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				)
			}
		}

		override fun bind(
			item: ArticleItem,
			position: Int,
			navController: NavController
		) {
			// The cast holds because only Article items get TYPE_ARTICLE and so reach this holder.
			val article = item as Article
			// Layout params are set on each bind, so the row fills the parent's width and wraps
			// its content's height.
			binding.root.layoutParams = ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT
			)

			// An empty src falls back to the bundled placeholder drawable. Any other value goes
			// through makeLink to build the address Glide loads.
			val uri =
				if(article.src.isEmpty())
					getUriForDrawable("placeholder", itemView.context)
				else
					makeLink(article.src)

			// Loading into binding.image replaces any request still pending for that view from the
			// item the holder showed before.
			Glide.with(binding.root)
				.asBitmap()
				.load(uri)
				.into(binding.image)

			binding.title.text = article.name
			// A date of zero means no date and hides the field. Any other date shows the view
			// again, since a recycled holder may have hidden it.
			if (article.date == 0L)
				gone(binding.articlesData)
			else {
				binding.articlesData.visibility = View.VISIBLE
				// The date is kept in seconds and is turned into milliseconds here, so 86400
				// becomes 86400000.
				binding.articlesData.text =
					getDateWithLetterMonth(article.date * 1000L)
			}

			// The listener is replaced on each bind, so a reused holder opens the article it now
			// shows, with that article's code under extra_article_code.
			binding.root.setOnClickListener {
				val bundle = Bundle().apply {
					putString("extra_article_code", article.code)
				}
				navController.navigate(R.id.fragmentDetailArticleWebView, bundle)
			}
		}
	}

	class ProgressBarVH(binding: LayoutProgressBarBinding)
		: ArticleItemVH(binding.root) {

		companion object {
			fun getViewHolder(parent: ViewGroup): ProgressBarVH {
				return ProgressBarVH(
					LayoutProgressBarBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				)
			}
		}

		// ничего не делаем
		override fun bind(
			item: ArticleItem,
			position: Int,
			navController: NavController
		) {}
	}

	/**
	 * Equality decides identity, so an article whose fields change counts as one row removed and
	 * another inserted.
	 */
	class DiffCallBack : DiffUtil.ItemCallback<ArticleItem>() {
		override fun areItemsTheSame(
			oldItem: ArticleItem,
			newItem: ArticleItem
		): Boolean =
			oldItem == newItem

		// элементы всегда перерисовываются
		override fun areContentsTheSame(
			oldItem: ArticleItem,
			newItem: ArticleItem
		): Boolean =
			false
	}
}
