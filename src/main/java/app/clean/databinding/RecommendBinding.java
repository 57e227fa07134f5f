/*
 * Base for the Advanced-tab binding. It holds the app bar, toolbar, two cards, four recommend
 * items, the hot-tools list and two headings as public final fields. A subclass finds the views
 * and hands them to the constructor. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding and stores each view once.
 */
package app.clean.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.views.AdvancedRecommendItem;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of the Advanced tab (fragment_advanced): the recommend cards and the hot-tools list.
 * Subclasses pass them in this argument order.
 */
public abstract class RecommendBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CardView cardHot;

  @NonNull
  public final CardView cardViewRecommend;

  /**
   * The four AdvancedRecommendItem parameters share one type, so the compiler cannot catch two of
   * them passed in swapped order.
   */
  @NonNull
  public final AdvancedRecommendItem recommendBig;

  @NonNull
  public final AdvancedRecommendItem recommendDuplicate;

  @NonNull
  public final AdvancedRecommendItem recommendEmpty;

  @NonNull
  public final AdvancedRecommendItem recommendSearch;

  @NonNull
  public final RecyclerView recyclerHotTools;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvHot;

  @NonNull
  public final AppCompatTextView tvRecommend;

  /**
   * The component is typed Object here and is handed straight to ViewDataBinding. _localFieldCount
   * sets how many observables a subclass can register.
   */
  public RecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CardView cardHot, CardView cardViewRecommend,
      AdvancedRecommendItem recommendBig, AdvancedRecommendItem recommendDuplicate,
      AdvancedRecommendItem recommendEmpty, AdvancedRecommendItem recommendSearch,
      RecyclerView recyclerHotTools, Toolbar toolbar, AppCompatTextView tvHot,
      AppCompatTextView tvRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.cardHot = cardHot;
    this.cardViewRecommend = cardViewRecommend;
    this.recommendBig = recommendBig;
    this.recommendDuplicate = recommendDuplicate;
    this.recommendEmpty = recommendEmpty;
    this.recommendSearch = recommendSearch;
    this.recyclerHotTools = recyclerHotTools;
    this.toolbar = toolbar;
    this.tvHot = tvHot;
    this.tvRecommend = tvRecommend;
  }
}
