/*
 * Lets the user pick a province, then a city, then a district, and hands the choices back to the
 * caller. On creation it fetches the full district list from the API, stores it in the local
 * database, and then lists the entries whose parent id is "0". Each tap records the entry in the
 * next free level of addressMap and lists that entry's children from the database; a tap on an
 * entry with no children puts the recorded levels into the result intent. Back undoes the deepest
 * recorded level. The shown list is a single ArrayList that is shared with the adapter and changed
 * only in place.
 */
package cn.ixbetec.postcard.ui.usercenter.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.database.PostcardDao;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class AddAddressActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;

    private AddressAdapter addressAdapter;
    private ArrayList<DistrictObj> districtObjs;
    private HashMap<String, DistrictObj> addressMap;
    private PostcardDao sqlDataManager;

    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    private HashMap<String, rx.observables.GroupedObservable<String, DistrictObj>> stringObservableHashMap = new HashMap<>();

    public AddAddressActivity() {
    }

    /**
     * Only builds the intent; starting it is left to the caller, which can read provId, cityId and
     * districtId from the result.
     */
    public static Intent start(Context context) {
        return new Intent(context, AddAddressActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(v -> onBackPressed());

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.divider_color)
                .size(1)
                .build());
        districtObjs = new ArrayList<>();
        // The adapter keeps this same list, so notifyDataChange refills it instead of replacing
        // it.
        addressAdapter = new AddressAdapter(districtObjs);
        recyclerView.setAdapter(addressAdapter);
        showProgressDialog();
        addressMap = new HashMap<>(4);
        sqlDataManager = new PostcardDao(activity);

        addSubscription(ApiClient.getPostcardApi()
                .getDistrictList()
                .map(apiResponse -> apiResponse.getData())
                .map(districts -> {
                    // The insert must finish before loadDistricts("0") reads the top-level entries
                    // back, so the first list shown comes from the database rather than straight
                    // from the response.
                    sqlDataManager.insertDistricts(districts);
                    return sqlDataManager.loadDistricts("0");
                })
                .compose(SchedulerTransformers.<List<DistrictObj>>ioTransformer())
                .doAfterTerminate(() -> {
                    // Runs after both success and error, so the dialog opened above is closed
                    // either way; on error the failure is only logged and the list stays empty.
                    dismissProgressDialog();
                })
                .subscribe(list -> {
                    notifyDataChange(list);
                }, throwable -> {
                    Timber.e(throwable);
                }));

        addressAdapter.setOnItemClickListener((v, districtObj) -> {
            //缓存选中的地址
            saveSelectAddress(districtObj);
            // The tapped entry's own id is the parent id of the level below it.
            String locationId = districtObj.getLocationId();
            List<DistrictObj> districtObjList = sqlDataManager.loadDistricts(locationId);

            // No children means the tapped entry ends the chain. If a city had no children,
            // districtId was never set, so that extra is null.
            if (districtObjList == null || districtObjList.size() == 0) {
                //选择结束，返回选中的地址
                Intent intent = new Intent();
                intent.putExtra("provId", addressMap.get("provId"));
                intent.putExtra("cityId", addressMap.get("cityId"));
                intent.putExtra("districtId", addressMap.get("districtId"));
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            notifyDataChange(districtObjList);
        });
    }

    /**
     * Fills the first empty slot in the order provId, cityId, districtId. Example: with provId and
     * cityId already set, the tapped entry becomes districtId; with all three set, the tap is not
     * recorded.
     */
    private void saveSelectAddress(DistrictObj districtObj) {

        DistrictObj prov = addressMap.get("provId");
        DistrictObj city = addressMap.get("cityId");
        DistrictObj district = addressMap.get("districtId");

        if (prov == null) {
            addressMap.put("provId", districtObj);
        } else {
            if (city == null) {
                addressMap.put("cityId", districtObj);
            } else {
                if (district == null) {
                    addressMap.put("districtId", districtObj);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        DistrictObj prov = addressMap.get("provId");
        DistrictObj city = addressMap.get("cityId");
        DistrictObj district = addressMap.get("districtId");
        List<DistrictObj> districtObjs;
        // Only the deepest filled slot is removed, so each back press climbs one level; when no
        // slot is filled, the screen closes.
        if (district != null) {
            // Districts that share this district's parent, i.e. the level it was picked from.
            districtObjs = sqlDataManager.loadDistricts(district.getLocationPid());
            addressMap.remove("districtId");
        } else {
            if (city != null) {
                // Example: with a province and a city chosen, this lists the province's cities
                // again and drops the city choice.
                districtObjs = sqlDataManager.loadDistricts(city.getLocationPid());
                addressMap.remove("cityId");
            } else {
                if (prov != null) {
                    districtObjs = sqlDataManager.loadDistricts(prov.getLocationPid());
                    addressMap.remove("provId");
                } else {
                    finish();
                    return;
                }
            }
        }
        notifyDataChange(districtObjs);
    }

    /**
     * Clears and refills the list the adapter holds, then has the adapter redraw every row.
     */
    final void notifyDataChange(List<DistrictObj> data) {
        districtObjs.clear();
        districtObjs.addAll(data);
        addressAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // The DAO is created once in onCreate, so it is closed here once at teardown.
        sqlDataManager.close();
        super.onDestroy();
    }
}
