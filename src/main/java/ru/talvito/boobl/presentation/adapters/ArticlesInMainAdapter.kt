/*
 * Fills a list of ArticleItem rows. Article rows show an image, a title and an optional date, and
 * open the detail screen on click. ShowAllButton rows navigate to the full articles list on click.
 * getItemViewType maps each item class to a type number, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder passes the item and navController to that holder's bind. Any other
 * ArticleItem subtype throws.
 */
package ru.talvito.boobl.presentation.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.RvArticlesBinding
import ru.talvito.boobl.databinding.RvBtnSeeAllBinding
import ru.talvito.boobl.models.Article
import ru.talvito.boobl.models.ArticleItem
import ru.talvito.boobl.models.ShowAllButton
import ru.talvito.boobl.utils.getDate
import ru.talvito.boobl.utils.getUriForDrawable
import ru.talvito.boobl.utils.gone
import ru.talvito.boobl.utils.makeLink

class ArticlesInMainAdapter(
	private val navController: NavController
) : ListAdapter<ArticleItem, ArticlesInMainAdapter.ArticleItemVH>(DiffCallback()) {

	/**
	 * getItemViewType and onCreateViewHolder must use the same numbers. An unknown number throws
	 * IllegalArgumentException.
	 */
	companion object {
		const val TYPE_ARTICLE = 1
		const val TYPE_BUTTON = 2
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): ArticleItemVH {
		return when (viewType) {
			TYPE_ARTICLE ->
				ArticleVH.getViewHolder(parent)
			TYPE_BUTTON ->
				ButtonVH.getViewHolder(parent)
			else ->
				throw IllegalArgumentException("Wrong view type.")
		}
	}

	override fun onBindViewHolder(holder: ArticleItemVH, position: Int) {
		val article = getItem(position)
		holder.bind(article, position, navController)
	}

	/**
	 * For example, an Article gives 1 and a ShowAllButton gives 2, which onCreateViewHolder turns
	 * into a ButtonVH.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (getItem(position)) {
			is Article ->
				TYPE_ARTICLE
			is ShowAllButton ->
				TYPE_BUTTON
			else ->
				throw IllegalArgumentException("Wrong item position.")
		}
	}

	/**
	 * Sealed, so bind is implemented only by ArticleVH and ButtonVH.
	 */
	sealed class ArticleItemVH(view: View) : RecyclerView.ViewHolder(view) {
		abstract fun bind(
			item: ArticleItem,
			position: Int,
			navController: NavController
		)
	}

	class ArticleVH(private var binding: RvArticlesBinding)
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
			// Only items typed TYPE_ARTICLE reach this holder, so the cast holds.
			val article = item as Article

			// A src that is empty or contains not_photo uses the bundled placeholder drawable. Any
			// other value goes through makeLink.
			val uri =
				if(article.src.isEmpty() || article.src.contains("not_photo"))
					getUriForDrawable("placeholder", itemView.context)
				else
					makeLink(article.src)

			// Loading into binding.image replaces a request still pending for that view from the
			// item this reused holder showed before.
			Glide.with(binding.root)
				.asBitmap()
				.load(uri)
				.into(binding.image)

			binding.title.text = article.name
			// A zero date hides the field, and a nonzero date shows it again on a reused holder.
			// Nonzero seconds are turned into milliseconds, e.g. 60 becomes 60000.
			if(article.date == 0L)
				gone(binding.articlesData)
			else {
				binding.articlesData.visibility = View.VISIBLE
				binding.articlesData.text = getDate(article.date * 1000L)
			}

			// Each bind replaces the listener, so the click passes the current article's code
			// under extra_article_code to fragmentDetailArticleWebView.
			binding.root.setOnClickListener {
				val bundle = Bundle().apply {
					putString("extra_article_code", article.code)
				}
				navController.navigate(R.id.fragmentDetailArticleWebView, bundle)
			}
		}
	}

	class ButtonVH(private val binding: RvBtnSeeAllBinding)
		: ArticleItemVH(binding.root) {

		companion object {
			fun getViewHolder(parent: ViewGroup): ButtonVH {
				return ButtonVH(
					RvBtnSeeAllBinding.inflate(
						LayoutInflater.from(parent.context),
						parent,
						false
					)
				)
			}
		}

		/**
		 * The button ignores its item and position and only uses navController for its click.
		 */
		override fun bind(
			item: ArticleItem,
			position: Int,
			navController: NavController
		) {
			binding.root.setOnClickListener {
				// Navigation goes through an action id, so it succeeds only while the current
				// destination defines that action.
				navController.navigate(R.id.action_mainFragment_to_articlesFragment)
			}
		}
	}

	/**
	 * Equality is the identity test, so an article whose fields change counts as a removal plus an
	 * insertion, not an update.
	 */
	class DiffCallback : DiffUtil.ItemCallback<ArticleItem>() {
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
