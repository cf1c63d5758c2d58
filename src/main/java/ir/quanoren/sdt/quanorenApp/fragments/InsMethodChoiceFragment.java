/*
 * Lets the user set up an insurance product by picking a plan, a coverage time and an insurer,
 * prices that choice by walking the plan's price tree, and passes a summary to the next insurance
 * step. onCreateView loads the product named by the arguments and builds one option array per
 * plan. It then wires three lists: plan clicks, time clicks, and brand clicks or picker stops all
 * lead to updatePrice, which fills price, treeCodes and each brand's computed price. The option
 * arrays, productIndex and planIndex are static, so other classes can reach them through the
 * accessors. A chain of three guided prompts, started through a plan adapter callback, points at
 * the time list, the brand price area and the continue button in turn.
 */
package ir.quanoren.sdt.quanorenApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.LinearSnapHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.InsuranceActivity;
import ir.quanoren.sdt.quanorenApp.adapters.InsurancePlanAdapter;
import ir.quanoren.sdt.quanorenApp.adapters.InsurerAdapter;
import ir.quanoren.sdt.quanorenApp.adapters.TimeRangeAdapter;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.HorizontalRecyclerView;
import ir.quanoren.sdt.quanorenApp.models.Insurance;
import ir.quanoren.sdt.quanorenApp.models.InsuranceBrand;
import ir.quanoren.sdt.quanorenApp.models.InsurancePlanItem;
import ir.quanoren.sdt.quanorenApp.models.InsurancePlanModel;
import ir.quanoren.sdt.quanorenApp.models.InsurancePlanPrice;
import ir.quanoren.sdt.quanorenApp.models.InsuranceProduct;
import ir.quanoren.sdt.quanorenApp.models.InsuranceTime;
import ir.quanoren.sdt.quanorenApp.models.OnClickItem;
import ir.quanoren.sdt.quanorenApp.models.RectanglePromptBackgroundRoundedCorners;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.sdt.quanorenApp.utils.DialogUtils;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class InsMethodChoiceFragment extends BaseFragment
{

	View rootView;

	Insurance insurance;
	InsuranceProduct product;

	/**
	 * Index of the product in the stored insurance, read from the "product_index" argument.
	 * Because it is static, when the fragment has no arguments the value from an earlier instance
	 * is reused.
	 */
	public static int productIndex;

	@BindView(R.id.rv_ok)
	RippleView rv_ok;

	/**
	 * Index of the chosen plan in the product's plan list, -1 until a plan is clicked.
	 * onCreateView resets it, and both updatePrice and the continue button treat -1 as no plan
	 * chosen.
	 */
	public static int planIndex;
	/**
	 * Cast to int and passed to the time list's initialize call.
	 */
	final float spanCount = 3;
	InsurancePlanAdapter planAdapter;

	@BindView(R.id.rv_ins_method_choices)
	RecyclerView plansRecyclerView;

	/**
	 * Horizontal insurer picker, looked up by id rather than bound. onCreateView gives it a snap
	 * helper and a picker layout manager.
	 */
	RecyclerView brandRecyclerView;
	InsurerAdapter brandAdapter;

	@BindView(R.id.lnr_time_list_size_1)
	LinearLayout lnrTimeSizeOne;

	@BindView(R.id.rv_time_list)
	HorizontalRecyclerView timeRecyclerView;
	/**
	 * Built in the time list's setup runnable from plan 0's times. Throughout this class its
	 * selected position is kept one more than timeIndex, for example index 0 with position 1.
	 */
	TimeRangeAdapter timeAdapter;

	/**
	 * timeIndex picks the current plan's time and each brand's time child in the price tree.
	 * brandIndex picks the current plan's brand, and its computed price becomes price.
	 */
	int timeIndex, brandIndex;
	/**
	 * Holds one array per plan with one slot per plan item, storing the chosen option code. 0
	 * means nothing chosen, except for toggle items, which start at their default. The list is
	 * static so the static accessors can reach it, and onCreateView rebuilds it.
	 */
	private static List<long[]> selectedOptions;
	/**
	 * Set once the user picks a time. After that, a plan's default time code no longer overrides
	 * the chosen time when the plan changes.
	 */
	boolean timeChanged;
	int defaultIndex;

	/**
	 * Reads the option code stored for one item of one plan. Both indexes are positions in the
	 * product's plan list and in that plan's items, and the list only exists after onCreateView
	 * has run.
	 */
	public static long getSelectedOption(int plan, int option)
	{
		return selectedOptions.get(plan)[option];
	}

	/**
	 * Stores an option code for an item. updatePrice later matches this code against the codes of
	 * price tree nodes.
	 */
	public static void setSelectedOption(int plan, int option, long value)
	{
		selectedOptions.get(plan)[option] = value;
	}

	@Override public void refresh()
	{
		// Asks the plan adapter to schedule its guided prompt again.
		planAdapter.scheduleShowcase();
	}

	/**
	 * First prompt in the chain. If the stored configuration for its key equals the done marker,
	 * it goes straight to the brand prompt. Otherwise it saves a value for the key, records the
	 * target view and prompt on the activity, and shows the prompt over the time list.
	 */
	void showTimeShowcase()
	{
		String key = "showcase_insurance_choice_select_time";
		if("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration(key, String.class)))
		{
			showBrandShowcase();
			return;
		}

		AppPreferences.getInstance().saveValue("showcase_done", key);
		((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.lnr_time_list_size_1);

		((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
				.setTarget(R.id.lnr_time_list_size_1)
				.setBackgroundColour(getResources().getColor(R.color.showcase_background))
				.setPrimaryText("مدت زمان").setBackButtonDismissEnabled(true)
				.setSecondaryText("مدت زمانی که در نظر دارید تحت پوشش بیمه قرار بگیرید را انتخاب نمایید")
				.setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
				.setPrimaryTextTypeface(QuanorenApplication.typeface)
				.setSecondaryTextTypeface(QuanorenApplication.typeface).setBackButtonDismissEnabled(true)
				.setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
				.setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
				.setCaptureTouchEventOutsidePrompt(true).setAnimationInterpolator(new FastOutSlowInInterpolator())
				.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener()
				{
					@Override public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state)
					{
						// prompt states after which the next showcase follows
						if(state == 3 || state == 6)
							showBrandShowcase();
					}
				}).show();
	}

	/**
	 * Second prompt, aimed at the view with id temp. It skips to the continue prompt when its key
	 * reads as done, and otherwise follows the same save, record and show steps.
	 */
	void showBrandShowcase()
	{
		String key = "showcase_insurance_choice_brand_price";
		if("showcase_done_info".equals(AppPreferences.getInstance().getPartConfiguration(key, String.class)))
		{
			showContinueShowcase();
			return;
		}

		AppPreferences.getInstance().saveValue("showcase_done", key);
		((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.temp);

		((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
				.setTarget(R.id.temp).setBackgroundColour(getResources().getColor(R.color.showcase_background))
				.setPrimaryText("مبلغ طرح مورد نظر").setBackButtonDismissEnabled(true)
				.setSecondaryText("در این قسمت می توانید بیمه گر خود را انتخاب و مبلغ نهایی طرح خود را مشاهده نمایید")
				.setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
				.setPrimaryTextTypeface(QuanorenApplication.typeface)
				.setSecondaryTextTypeface(QuanorenApplication.typeface).setBackButtonDismissEnabled(true)
				.setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
				.setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
				.setCaptureTouchEventOutsidePrompt(true).setAnimationInterpolator(new FastOutSlowInInterpolator())
				.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener()
				{
					@Override public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state)
					{
						if(state == 3 || state == 6)
							showContinueShowcase();
					}
				}).show();
	}

	/**
	 * Last prompt in the chain. When skipped, and after either finishing state, it clears the
	 * activity's recorded target view and prompt, so no prompt stays referenced once the chain
	 * ends.
	 */
	void showContinueShowcase()
	{
		if("showcase_done_info".equals(AppPreferences.getInstance()
				.getPartConfiguration("showcase_insurance_choice_continue", String.class)))
		{
			((BaseActivity) getActivity()).tapTargetView = null;
			((BaseActivity) getActivity()).tapTargetPrompt = null;
			return;
		}

		String key = "showcase_insurance_choice_continue";
		AppPreferences.getInstance().saveValue("showcase_done", key);
		((BaseActivity) getActivity()).tapTargetView = rootView.findViewById(R.id.rv_ins_method_ok);

		((BaseActivity) getActivity()).tapTargetPrompt = new MaterialTapTargetPrompt.Builder(getActivity())
				.setTarget(R.id.rv_ins_method_ok).setBackgroundColour(getResources().getColor(R.color.showcase_background))
				.setPrimaryText("ادامه دهید").setBackButtonDismissEnabled(true)
				.setSecondaryText("و در مرحله بعد اطلاعات خود را وارد نمایید")
				.setPromptFocal(new RectanglePromptBackgroundRoundedCorners())
				.setPrimaryTextTypeface(QuanorenApplication.typeface)
				.setSecondaryTextTypeface(QuanorenApplication.typeface).setBackButtonDismissEnabled(true)
				.setPrimaryTextColour(getResources().getColor(R.color.showcase_primary_text_color))
				.setSecondaryTextColour(getResources().getColor(R.color.showcase_secondary_text_color))
				.setCaptureTouchEventOutsidePrompt(true).setAnimationInterpolator(new FastOutSlowInInterpolator())
				.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener()
				{
					@Override public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state)
					{
						if(state == 3 || state == 6)
						{
							((BaseActivity) getActivity()).tapTargetView = null;
							((BaseActivity) getActivity()).tapTargetPrompt = null;
						}
					}
				}).show();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	/**
	 * Price of the chosen brand's option node, sent on as plan_price. It is "0" before any
	 * pricing, when no plan is chosen, or when that node has no price.
	 */
	String price;
	/**
	 * Codes along the priced path for the chosen brand, sent on as JSON under plan_tree_code.
	 */
	List<Integer> treeCodes;

	/**
	 * Walks the chosen plan's price tree once for every brand. For each brand it takes that
	 * brand's child at timeIndex, then for each item not of type 1, in item order, the child whose
	 * code equals the item's selected option. For example, with items of types 1, 3 and 2 and
	 * selections 0, 7 and 1, it descends to the child coded 7, then to that node's child coded 1,
	 * and reads its price. Every brand stores its result as priceCalculated; only the brand at
	 * brandIndex sets price and adds codes to treeCodes.
	 */
	private void updatePrice()
	{
		// Both results are reset first, so the early return for no plan leaves an empty code list
		// and a price of "0".
		treeCodes = new ArrayList<>();
		price = "0";
		if(planIndex < 0)
			return;
		// The code path starts with the product code and the plan code. Only the chosen brand then
		// adds its brand, time and matched option codes.
		treeCodes.add(product.getCode());

		InsurancePlanPrice timePrice, optionPrice, methodPrice;
		InsurancePlanPrice priceTree = product.getPlans().get(planIndex).getPriceTree();

		treeCodes.add(product.getPlans().get(planIndex).getCode());
		for(int bra = 0; bra < priceTree.getChilds().size(); bra++)
		{
			methodPrice = priceTree.getChilds().get(bra);
			timePrice = methodPrice.getChilds().get(timeIndex);

			if(bra == brandIndex)
			{
				treeCodes.add(methodPrice.getCode());
				treeCodes.add(timePrice.getCode());
			}

			// Indexes of the items that take part in the walk. Type 1 items never select a branch
			// here.
			List<Integer> ops = new ArrayList<>();
			for(int i = 0; i < product.getPlans().get(planIndex).getItems().size(); i++)
				if(product.getPlans().get(planIndex).getItems().get(i).getType() != 1) ops.add(i);

			// Each item moves the walk down at most one level, because the search stops at the
			// first matching child. An item with no matching child leaves the walk at the same
			// node for the next item.
			for(int ops1 = 0; ops1 < ops.size(); ops1++)
				for(int c = 0, size = timePrice.getChilds().size(); c < size; c++)
					if(timePrice.getChilds().get(c).getCode() == selectedOptions.get(planIndex)[ops.get(ops1)])
					{
						if(bra == brandIndex)
							treeCodes.add(timePrice.getChilds().get(c).getCode());
						timePrice = timePrice.getChilds().get(c);
						break;
					}
			optionPrice = timePrice;
			// A node without a price counts as "0", which the continue button rejects.
			String op = optionPrice.getPrice() == null ? "0" : optionPrice.getPrice();
			if(bra == brandIndex)
				price = op;
			product.getPlans().get(planIndex).getBrands().get(bra).priceCalculated = op;
		}
		// The brand list is reset to the current plan's brands, so their new computed prices show.
		// The scroll to brandIndex is posted 100 ms later on a Handler bound to the calling
		// thread's looper.
		brandAdapter.setBrands(product.getPlans().get(planIndex).getBrands());
		new Handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				brandRecyclerView.smoothScrollToPosition(brandIndex);
			}
		}, 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_ins_method_choice, container, false);
		this.rootView = rootView;
		ButterKnife.bind(this, rootView);
		((BaseActivity) getActivity()).setShowCaseVisible(true);

		insurance = AppPreferences.getInstance().getInsurance();

		Bundle bundle = getArguments();
		// Without arguments, productIndex keeps its earlier static value.
		if(bundle != null)
			productIndex = bundle.getInt("product_index", -1);
		product = insurance.getProducts().get(productIndex);

		timeRecyclerView.setVisibility(View.VISIBLE);
		// initialize receives a setup runnable and a click callback. The callback sets the time,
		// moves the adapter's selection one ahead, and reprices when a plan is chosen.
		timeRecyclerView.initialize((int) spanCount, new Runnable()
		{
			@Override public void run()
			{

				List<String> times = new ArrayList<>();
				for(InsuranceTime time : product.getPlans().get(0).getTimes())
					times.add(time.getTitle());

				timeAdapter = new TimeRangeAdapter(timeRecyclerView.getWIDTH(), getActivity(), times,
						new OnClickItem()
				{
					@Override public void onClick(Object o)
					{
						// This adapter-level click handler ignores a click on the current time.
						// Otherwise it updates the time selection and marks it changed, but does
						// not reprice.
						int positionUI = (int) o;
						Log.d("ChoiceSelected", "Selected positionUI " + positionUI + ", timeSelectedIndex:"
								+ timeIndex);
						if(positionUI == timeIndex) return;
						timeIndex = (int) o;
						timeRecyclerView.selectPosition(positionUI);
						timeChanged = true;
					}
				});

				timeRecyclerView.setAdapter(timeAdapter);
				// The list selects 0 and the adapter 1, following the one-ahead offset used
				// everywhere in this class.
				timeRecyclerView.selectPosition(0);
				timeAdapter.setSelectedPosition(1);
			}
		}, new OnClickItem()
		{
			@Override public void onClick(Object o)
			{
				timeIndex = (int) o;
				timeAdapter.setSelectedPosition(timeIndex + 1);
				timeChanged = true;
				if(planIndex != -1)
					updatePrice();
			}
		});

		defaultIndex = 0;
		price = "0";
		planIndex = -1;
		brandIndex = 0;
		// Rebuilt here with one array per plan. The static accessors must not be called before
		// this runs.
		selectedOptions = new ArrayList<>();

		for(int plan = 0; plan < product.getPlans().size(); plan++)
		{
			int items = product.getPlans().get(plan).getItems().size();
			long[] ints = new long[items];
			// A toggle item starts at its default key, so a later 0 is the user's choice when 0 is
			// its unchecked key.
			for(int item = 0; item < items; item++)
				ints[item] = product.getPlans().get(plan).getItems().get(item).getType() == 2
						? product.getPlans().get(plan).getItems().get(item).getDefaultValue() : 0;
			selectedOptions.add(ints);

			// copy the brand images from the full brand list
			for(int i = 0; i < product.getPlans().get(plan).getBrands().size(); i++)
				for(int ii = 0; ii < insurance.getTotalBrands().size(); ii++)
					if(insurance.getTotalBrands().get(ii).getCode() == product.getPlans().get(plan)
							.getBrands().get(i).getCode())
						product.getPlans().get(plan).getBrands().get(i)
								.setBase64Image(insurance.getTotalBrands().get(ii).getBase64Image());
		}

		// Continue checks for a plan, then a time, then a nonzero price, in that order. The first
		// failure shows an error dialog and stops.
		rv_ok.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
		{
			@Override public void onComplete(RippleView rippleView)
			{
				if(planIndex == -1)
				{
					DialogUtils.showLoginErrorDialog("لطفا ابتدا طرح مورد نظر را انتخاب نمایید", "خطا");
					return;
				}
				if(timeIndex == -1)
				{
					DialogUtils.showLoginErrorDialog("لطفا مدت زمان طرح را انتخاب نمایید", "خطا");
					return;
				}
				if("0".equals(price))
				{
					DialogUtils.showLoginErrorDialog("لطفا پارامتر های مورد نظر را انتخاب نمایید", "خطا");
					return;
				}

				InsurancePlanModel planModel = product.getPlans().get(planIndex);

				// Builds a multi-line summary: product, plan, one line per item, then the time and
				// insurer titles.
				String planString = "محصول: " + product.getTitle() + "\n";

				planString += "طرح: " + planModel.getTitle() + "\n";
				for(int ir = 0; ir < planModel.getItems().size(); ir++)
				{
					InsurancePlanItem item = planModel.getItems().get(ir);
					// Type 1 items show their title and formatted value, with the value left blank
					// when it is 0.
					if(planModel.getItems().get(ir).getType() == 1)
						planString += item.getTitle() + " " + (item.getValue() != 0 ? PriceFormatter
								.formatPrice(item.getValue()) : "");
					else if(planModel.getItems().get(ir).getType() == 2)
					{
						// For type 2 items, selected becomes the key whose value is "true", or the
						// last such key in map iteration order if several match, and 0 if none
						// does. The item then shows one of two labels depending on whether the
						// stored option equals that key.
						int selected = 0;
						for(Map.Entry<Integer, String> integerStringEntry : planModel.getItems().get(ir)
								.getCode_values().entrySet())
						{
							if(integerStringEntry.getValue().equals("true"))
								selected = integerStringEntry.getKey();
						}
						planString += item.getTitle() + " ";
						planString += (selectedOptions.get(planIndex)[ir] == selected ? "دارد" : "ندارد");
					}
					else if(planModel.getItems().get(ir).getType() == 3)
					{
						planString += item.getTitle() + " ";
						// For type 3 items, an option of 0 shows the not-chosen label. Any other
						// option is looked up in code_values by its int value.
						Long selected = selectedOptions.get(planIndex)[ir];
						if(selected == null || selected == 0)
							planString += "انتخاب نشده";
						else
							planString += planModel.getItems().get(ir).getCode_values().get(selected.intValue());
					}
					planString += "\n";
				}

				planString += "مدت زمان: " + planModel.getTimes().get(timeIndex)
						.getTitle() + "\n";
				planString += "بیمه گر: " + planModel.getBrands().get(brandIndex).getTitle();
				Log.e("Continue", planString);

				// Hands the info step the summary, the price, the product's tax, the plan title
				// and the code path as JSON.
				Bundle bundle = new Bundle();
				bundle.putString("plan_string", planString);
				bundle.putString("plan_price", price);
				bundle.putInt("tax", product.getTax());
				bundle.putString("plan_selected_title", planModel.getTitle());
				Gson gson = new Gson();
				bundle.putString("plan_tree_code", gson.toJson(treeCodes));
				// Sets InsResultInfoFragment.instanceCount to the product code before the step
				// switches.
				InsResultInfoFragment.instanceCount = product.getCode();
				((InsuranceActivity) getActivity()).showStep(bundle, InsuranceActivity.Step.INFO);
			}
		});

		timeIndex = 0;
		planAdapter = new InsurancePlanAdapter(getActivity(), product.getPlans(), new OnClickItem()
		{
			@Override public void onClick(Object position)
			{
				// A null position skips the plan change but still reprices with the current plan.
				if(position != null)
				{
					int posInt = (int) position;
					// When the plan changes, the time list is replaced with the new plan's times.
					// timeIndex goes back to 0 if it is out of range for the new plan, for example
					// index 3 when the new plan has three times.
					if(posInt != planIndex)
					{
						List<String> times = new ArrayList<>();
						for(InsuranceTime time : product.getPlans().get(posInt).getTimes())
							times.add(time.getTitle());
						timeAdapter.setItems(times);
						if(timeIndex >= times.size())
						{
							timeIndex = 0;
							timeRecyclerView.selectPosition(0);
							timeAdapter.setSelectedPosition(1);
						}

						// If the plan has a nonzero default time code and the user has not yet
						// picked a time, the time with that code is selected. If no time has that
						// code, index stays 0.
						if(product.getPlans().get(posInt).getDefaultTimeCode() != 0 && !timeChanged)
						{
							int index = 0, i;
							int timeSize = product.getPlans().get(posInt).getTimes().size();
							for(i = 0; i < timeSize; i++)
								if(product.getPlans().get(posInt).getTimes().get(i).getCode() == product
										.getPlans().get(posInt).getDefaultTimeCode())
								{
									index = i;
									break;
								}
							timeRecyclerView.selectPosition(index);
							timeAdapter.setSelectedPosition(index + 1);
							timeIndex = index;
						}
					}
					// planIndex is set before updatePrice, which reads it.
					planIndex = posInt;
					plansRecyclerView.smoothScrollToPosition(posInt);
				}

				updatePrice();
			}
		}, new OnClickItem()
		{
			// The plan adapter's second callback starts the guided prompt chain.
			@Override public void onClick(Object o)
			{
				showTimeShowcase();
			}
		});
		plansRecyclerView.setAdapter(planAdapter);

		// Horizontal, reversed picker that fades and shrinks items as they move away from the
		// centre. The LinearSnapHelper makes one brand settle in the centre.
		PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(getContext(),
				PickerLayoutManager.HORIZONTAL, false);
		pickerLayoutManager.setChangeAlpha(true);
		pickerLayoutManager.setScaleDownBy(.3f);
		pickerLayoutManager.setScaleDownDistance(.1f);
		pickerLayoutManager.setReverseLayout(true);
		final SnapHelper snapHelper = new LinearSnapHelper();

		brandRecyclerView = rootView.findViewById(R.id.rv);
		snapHelper.attachToRecyclerView(brandRecyclerView);
		brandRecyclerView.setLayoutManager(pickerLayoutManager);
		// Plan 0's brand prices are cleared before its brands are first shown. updatePrice later
		// swaps in the chosen plan's brands.
		for(InsuranceBrand brand : product.getPlans().get(0).getBrands())
			brand.priceCalculated = "";
		brandAdapter = new InsurerAdapter(getActivity(), product.getPlans().get(0).getBrands(),
				new OnClickItem()
				{
					@Override public void onClick(Object position)
					{
						int posInt = (int) position;
						boolean changed = posInt != brandIndex;
						// the price is the chosen brand's, so brandIndex is set first
						brandIndex = posInt;
						if(changed)
							updatePrice();
					}
				});
		brandRecyclerView.setAdapter(brandAdapter);
		brandRecyclerView.scrollTo(0, 0);
		brandRecyclerView.smoothScrollToPosition(0);
		pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener()
		{
			@Override public void selectedView(View view)
			{
				// brandIndex follows the layout position of the view the picker reports, as well
				// as brand clicks, and the price follows the brand.
				int posInt = brandRecyclerView.getChildLayoutPosition(view);
				// Only a stop on a different brand changes brandIndex and reprices.
				if(posInt != brandIndex)
				{
					brandIndex = posInt;
					updatePrice();
				}
			}
		});

		return rootView;
	}

	@Override public void onDetach()
	{
		// Cancels the plan adapter's prompt and hides the activity's showcase before
		// super.onDetach.
		planAdapter.cancelShowcase();
		((BaseActivity) getActivity()).setShowCaseVisible(false);
		super.onDetach();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
}
