/*
 * Shows a searchable list of city names loaded from the province_data.xml asset, grouped under A–Z
 * letter headers after a current-city row. onAsyLayoutInit parses the asset into allCity_lists,
 * then builds the grouped list in a UtilAsyHandler. It wires two inputs: the QuickIndexBar scrolls
 * the main list to a letter header through moveToPosition and flashes the letter through
 * showLetter, and the search box hides the main list and shows a second RecyclerView filled by
 * getResultCityList. StartActivity stores the caller's BankCallBack in a static field, and
 * onDestroy clears it.
 */
package com.lc.randian.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.CityChooseAdapter;
import com.lc.randian.entity.City;
import com.lc.randian.utils.PingYinUtil;
import com.lc.randian.utils.Pinyin4jUtil;
import com.lc.randian.utils.QuickIndexBar;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilAsyHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CityChooseActivity2 extends BaseActivity {


    @BoundView(R.id.quickIndexBar)
    private QuickIndexBar quickIndexBar;

    @BoundView(R.id.choose_rec)
    private RecyclerView recyclerView;

    @BoundView(R.id.tv_noresult)
    private RelativeLayout noresulte;
    @BoundView(R.id.citysearch_ed_search)
    private EditText sh;

    /**
     * adapter backs the full grouped list in recyclerView, and adapter2 backs the search results
     * in letterListView.
     */
    private CityChooseAdapter adapter, adapter2;
    @BoundView(R.id.lay)
    private TextView overlay;

    /**
     * Filled once by initProvinceDatas and then only read by setDate and getResultCityList; it
     * stays empty if the asset cannot be parsed, leaving only the letter headers.
     */
    private ArrayList<City> allCity_lists = new ArrayList<>();

    @BoundView(R.id.brand_tv_letter)
    private TextView mBrandTvLetter;

    /**
     * Used only to time the hiding of the letter bubble in showLetter.
     */
    private Handler handler = new Handler();
    @BoundView(R.id.city_rl)
    private LinearLayout cityrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_city_2);
    }

    @BoundView(R.id.MyLetterListView01)
    private RecyclerView letterListView;


    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择城市");
        Http.getInstance().show(this);
        // The parse must finish before the UtilAsyHandler below runs, because setDate reads
        // allCity_lists.
        initProvinceDatas();


        letterListView.setAdapter(adapter2 = new CityChooseAdapter(this));
        recyclerView.setAdapter(adapter = new CityChooseAdapter(this));


        // mllm is kept because moveToPosition reads the visible range from it.
        recyclerView.setLayoutManager(mllm = (LinearLayoutManager) adapter.verticalLayoutManager(this));
        letterListView.setLayoutManager(adapter2.verticalLayoutManager(this));

        // Resulting layout: index 0 is the current-city row, then the "A" header, the A cities,
        // the "B" header, and so on; every letter gets a header even when no city follows it.
        final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        list.add(new CityChooseAdapter.CurrentCityItem());

        // doHandler fills list with all 26 groups, and doComplete hands it to adapter, dismisses
        // the loading dialog and reveals city_rl.
        new UtilAsyHandler() {

            @Override
            protected Object doHandler() {

                setDate(list, "A");
                setDate(list, "B");
                setDate(list, "C");
                setDate(list, "D");
                setDate(list, "E");
                setDate(list, "F");
                setDate(list, "G");
                setDate(list, "H");
                setDate(list, "I");
                setDate(list, "J");
                setDate(list, "K");
                setDate(list, "L");
                setDate(list, "M");
                setDate(list, "N");
                setDate(list, "O");
                setDate(list, "P");
                setDate(list, "Q");
                setDate(list, "R");
                setDate(list, "S");
                setDate(list, "T");
                setDate(list, "U");
                setDate(list, "V");
                setDate(list, "W");
                setDate(list, "X");
                setDate(list, "Y");
                setDate(list, "Z");
                return null;
            }

            @Override
            protected void doComplete(Object o) {
                try {
                    adapter.setList(list);
                    Http.getInstance().dismiss();
                    cityrl.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        };

        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Position 0 is the current-city row, so "#" jumps to the very top.
                if (letter.equals("#")) {
                    recyclerView.scrollToPosition(0);
                    showLetter(letter);
                } else if (letter.equals("z") || letter.equals("Z")) {

                    recyclerView.scrollToPosition(list.size() - 1);
                    showLetter(letter);
                } else {
                    // Searches for the header whose spelled name starts with the chosen letter;
                    // rows whose cast to LetterItem fails are skipped by the empty catch.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            if (!TextUtils.isEmpty(((CityChooseAdapter.LetterItem) list.get(i)).name)) {
                                String itemZimu = ((CityChooseAdapter.LetterItem) list.get(i)).name;
                                String itemNamePinyin = Pinyin4jUtil.converterToSpell(itemZimu);
                                char firstZiMu = itemNamePinyin.charAt(0);
                                String firstZiMuStr = "" + firstZiMu;

                                if (firstZiMuStr.equalsIgnoreCase(letter)) {
                                    showLetter(letter);
                                    moveToPosition(i);
                                    return;
                                } else {
                                    // The letter is still flashed when no header matches, and the
                                    // list does not move.
                                    showLetter(letter);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
        sh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only input restores the main list and index bar.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    quickIndexBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    letterListView.setVisibility(View.GONE);
                    noresulte.setVisibility(View.GONE);
                } else {//如果有结果，显示城市内容
                    // Cleared first because getResultCityList only appends.
                    listsearch.clear();
                    letterListView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    quickIndexBar.setVisibility(View.GONE);
                    getResultCityList(s.toString());
                    // With no hits, only the no-result view stays visible.
                    if (listsearch.size() <= 0) {
                        noresulte.setVisibility(View.VISIBLE);
                        quickIndexBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        letterListView.setVisibility(View.GONE);

                    } else {
                        noresulte.setVisibility(View.GONE);
                        letterListView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        quickIndexBar.setVisibility(View.GONE);
                        // adapter2 receives listsearch itself, the same list that is cleared on
                        // the next keystroke.
                        adapter2.setList(listsearch);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows the letter in the centre bubble and hides it 500 ms after the latest call.
     */
    private void showLetter(String s) {
        // Dropping the pending hide restarts the timer, e.g. tapping B 300 ms after A keeps the
        // bubble up until 500 ms after B.
        handler.removeCallbacksAndMessages(null);
        mBrandTvLetter.setVisibility(View.VISIBLE);
        mBrandTvLetter.setText(s);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBrandTvLetter.setVisibility(View.GONE);
            }
        }, 500);
    }


    /**
     * Appends a header for zimu and then every city whose first-letter spelling starts with zimu,
     * ignoring case; called once per letter, so every city is scanned 26 times.
     */
    private void setDate(List<AppRecyclerAdapter.Item> list, String zimu) {
        list.add(new CityChooseAdapter.LetterItem(zimu));
        try {
            for (int i = 0; i < allCity_lists.size(); i++) {
                String itemZimu = allCity_lists.get(i).name;
                // If the spelling is empty, charAt(0) throws and the catch ends this letter's
                // scan, keeping the header and the cities added before it.
                String itemNamePinyin = PingYinUtil.converterToFirstSpell(itemZimu);
                char firstZiMu = itemNamePinyin.charAt(0);
                String firstZiMuStr = firstZiMu + "";

                if (firstZiMuStr.equalsIgnoreCase(zimu)) {
                    list.add(new CityChooseAdapter.CityItem(allCity_lists.get(i).name));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses every city element of the province_data.xml asset into City objects and appends them
     * to allCity_lists; any error is only printed.
     */
    protected void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<City> provinceList = handler.getDataList();
            // Reached only after a full parse, so a failure partway adds no cities at all.
            allCity_lists.addAll(provinceList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * SAX handler that collects one City per city element and ignores every other element and all
     * text.
     */
    public class XmlParserHandler extends DefaultHandler {

        private List<City> provinceList = new ArrayList<City>();

        public XmlParserHandler() {

        }

        public List<City> getDataList() {
            return provinceList;
        }

        // 接收文档的开始的通知。
        @Override
        public void startDocument() throws SAXException {
        }

        // 开始元素事件
        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
            if (qName.equals("city")) {
                cityModel = new City();
                // The name is the first attribute the parser reports for the element, whatever its
                // attribute name.
                cityModel.setName(atts.getValue(0));
            }
        }

        /**
         * Replaced by startElement at each city start, and stored by endElement at the matching
         * end.
         */
        City cityModel = new City();

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equals("city")) {
                provinceList.add(cityModel);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {

        }

    }

    private LinearLayoutManager mllm;

    //    监听RecyclerView并让字母置顶使用
    @TargetApi(Build.VERSION_CODES.M)
    private void moveToPosition(final int n) {
        // Aligns row n with the top of recyclerView in one of three cases, based on the current
        // visible range.
        int firstItem = mllm.findFirstVisibleItemPosition();
        int lastItem = mllm.findLastVisibleItemPosition();
        // A target at or above the first visible row is brought to the top by scrollToPosition.
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // A visible target is moved up by its own top offset, e.g. with first=10 and n=14 the
            // child at index 4 is scrolled to the top.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // A target below the screen only comes into view at the bottom here, so move asks the
            // scroll listener to finish the alignment.
            recyclerView.scrollToPosition(n);
            move = true;
        }
        // Replaces the listener from the previous call, so only the latest n is aligned.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // move is cleared first, so the correction runs once, after the first scroll that
                // follows.
                if (move) {
                    move = false;
                    int x = n - mllm.findFirstVisibleItemPosition();
                    // Guards against the target not yet being laid out among the current children.
                    if (0 <= x && x < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(x).getTop();
                        recyclerView.scrollBy(0, top);
                    }

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private boolean move;

    // 选择城市
    final List<AppRecyclerAdapter.Item> listsearch = new ArrayList<>();

    /**
     * Appends to listsearch each city matching keyword; a substring test runs for every keyword,
     * since both branches of the CJK test do the same contains check.
     */
    private void getResultCityList(String keyword) {
        for (int i = 0; i < allCity_lists.size(); i++) {
            // The digit match has no effect on the result.
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(keyword);

            if (m.matches()) {//判断是否是数字
            }

            // matches() needs the whole keyword to fit, so this branch runs only for a single
            // letter such as "b", adding cities whose first-letter spelling starts with b; the
            // contains test below runs as well.
            Pattern p2 = Pattern.compile("[a-zA-Z]");
            if (p2.matcher(keyword).matches()) {//判断是否是字母
                String itemZimu = allCity_lists.get(i).name;
                String itemNamePinyin = PingYinUtil.converterToFirstSpell(itemZimu);
                char firstZiMu = itemNamePinyin.charAt(0);
                String firstZiMuStr = firstZiMu + "";

                String itemNamePinyin2 = PingYinUtil.converterToFirstSpell(keyword);
                char firstZiMu2 = itemNamePinyin2.charAt(0);
                String firstZiMuStr2 = firstZiMu2 + "";

                if (firstZiMuStr.equalsIgnoreCase(firstZiMuStr2)) {// 相等
                    listsearch.add(new CityChooseAdapter.CityItem(allCity_lists.get(i).name));
                }
            }

            // Matches only a single character in the CJK range, e.g. one character of a city name.
            Pattern p3 = Pattern.compile("[\u4E00-\u9FA5]");
            if (p3.matcher(keyword).matches()) {//判断是否是汉字
                if (allCity_lists.get(i).name.contains(keyword)) {
                    listsearch.add(new CityChooseAdapter.CityItem(allCity_lists.get(i).name));
                }
            } else if (allCity_lists.get(i).name.contains(keyword)) {
                listsearch.add(new CityChooseAdapter.CityItem(allCity_lists.get(i).name));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static callback would otherwise keep whatever it references after this screen is
        // gone.
        if (AddressCallBack != null) {
            AddressCallBack = null;
        }
    }

    public interface BankCallBack {
        void onBank(String cityName);
    }

    /**
     * Set by StartActivity and cleared in onDestroy.
     */
    public static BankCallBack AddressCallBack;

    /**
     * Stores callBack in the static field before starting the screen, so it is in place when the
     * activity is created.
     */
    public static void StartActivity(Context context, BankCallBack callBack) {
        AddressCallBack = callBack;
        context.startActivity(new Intent(context, CityChooseActivity2.class));
    }
}
