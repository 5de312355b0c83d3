/*
 * Base service that finds GATT services and characteristics on a connected device and reads or
 * writes characteristics picked by a small integer index. Subclasses pass in their BluetoothGatt.
 * Each index maps to a fixed UUID from Global and to the service that owns it. A null gatt, a
 * missing service, a missing characteristic or an unmapped index all resolve to null. The read and
 * write helpers then return false without calling the gatt.
 */
package com.sh.android.crystalcontroller.services;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sh.android.crystalcontroller.services.bean.Global;

import java.util.UUID;

/**
 * 蓝牙服务基类
 */
public class BaseBleService extends Service {


    /**
     * Returns null, so clients cannot bind; the class is meant to be used through subclasses
     * calling its protected helpers.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * @return 电池电量服务
     */
    protected BluetoothGattService getBatteryService(BluetoothGatt mGatt) {
        // Each of the five service getters passes one fixed UUID from Global to getServiceByMatt,
        // so a null gatt or a device lacking that service yields null.
        return getServiceByMatt(mGatt, Global.SERVICE_BYTEEY_UUID);
    }

    /**
     * @return 开关服务
     */
    protected BluetoothGattService getStateService(BluetoothGatt mGatt) {
        return getServiceByMatt(mGatt, Global.SERVICE_CONTROL_UUID);
    }

    /**
     * @return 用户配置服务
     */
    protected BluetoothGattService getProfileService(BluetoothGatt mGatt) {
        return getServiceByMatt(mGatt, Global.SERVICE_PROFILE_UUID);
    }

    /**
     * @return 同步时间服务
     */
    protected BluetoothGattService getTimeService(BluetoothGatt mGatt) {
        return getServiceByMatt(mGatt, Global.SERVICE_TIME_UUID);
    }

    /**
     * @return 切换状态 通知服务
     */
    protected BluetoothGattService getStateNotifyService(BluetoothGatt mGatt) {
        return getServiceByMatt(mGatt, Global.SERVICE_STATE_NOTIFY_UUID);
    }

    /**
     * @return 根据uuid获取 对应的服务
     */
    private BluetoothGattService getServiceByMatt(BluetoothGatt mGatt, UUID uuid) {
        // A null gatt short-circuits to null. Otherwise BluetoothGatt.getService returns null for
        // a UUID not among the discovered services, so service discovery must have finished first.
        return mGatt == null ? null : mGatt.getService(uuid);
    }

    /**
     * @return 电池服务 特定特征
     */
    protected BluetoothGattCharacteristic getBatteryCharacteristic(
            BluetoothGatt mGatt, UUID stateUuid) {
        // The five characteristic getters share one shape: resolve the service, log if it is
        // absent, then look up the UUID inside it. A missing service and a missing characteristic
        // both come back as null.
        BluetoothGattService serviceTime = getBatteryService(mGatt);
        if (serviceTime == null) {
            Log.i("tag", "getTimeSyncCharacteristic is null");
        }
        return (serviceTime != null) ? serviceTime
                .getCharacteristic(stateUuid) : null;
    }

    /**
     * @return 同步时间 特定特征
     */
    protected BluetoothGattCharacteristic getTimeSyncCharacteristic(
            BluetoothGatt mGatt, UUID stateUuid) {
        BluetoothGattService serviceTime = getTimeService(mGatt);
        if (serviceTime == null) {
            Log.i("tag", "getTimeSyncCharacteristic is null");
        }
        return (serviceTime != null) ? serviceTime
                .getCharacteristic(stateUuid) : null;

    }

    /**
     * @return 切换设置变更 特定特征
     */
    protected BluetoothGattCharacteristic getStateNotifyCharacteristic(
            BluetoothGatt mGatt, UUID stateUuid) {
        BluetoothGattService serviceState = getStateNotifyService(mGatt);
        if (serviceState == null) {
            Log.i("tag", "getStateNotifyCharacteristic is null");
        }
        return (serviceState != null) ? serviceState
                .getCharacteristic(stateUuid) : null;
    }

    /**
     * @return 开关切换 特定特征
     */
    protected BluetoothGattCharacteristic getStateCharacteristic(BluetoothGatt mGatt, UUID stateUuid) {
        BluetoothGattService serviceState = getStateService(mGatt);
        if (serviceState == null) {
            Log.i("tag", "getStateCharacteristic is null");
        }
        return (serviceState != null) ? serviceState
                .getCharacteristic(stateUuid) : null;
    }

    /**
     * @return 用户配置 特定特征 状态/ 睡眠 时间/设置时间
     */
    protected BluetoothGattCharacteristic getProfileCharacteristic(BluetoothGatt mGatt, UUID profileUuid) {
        BluetoothGattService serviceProfile = getProfileService(mGatt);
        if (serviceProfile == null) {
            Log.i("tag", "getProfileCharacteristic is null");
        }
        return (serviceProfile != null) ? serviceProfile
                .getCharacteristic(profileUuid) : null;
    }

    /**
     * @param characterIndex 要读取的特征索引
     * @return 是否读取 信息
     */
    protected boolean readCharacteristic(BluetoothGatt mGatt, int characterIndex) {
        // Index resolution returns null for a null gatt, an absent service or characteristic, or
        // an unmapped index, so the gatt is called only once a characteristic has been found on
        // it.
        BluetoothGattCharacteristic character = getReadCharacterUuidByIndex(mGatt, characterIndex);
        if (character == null) {
            Log.i("tag", "readCharacteristic is null");
            return false;
        }
        // True means only that the read request was started. The value arrives later through the
        // gatt callback, and the platform refuses a new request while another is pending.
        return mGatt.readCharacteristic(character);
    }

    /**
     * 向特定的特征 写入内容
     *
     * @param bf             要写入的 串
     * @param characterIndex 要写入的char
     * @return 是否成功
     */
    protected boolean writeByCharacteristic(byte[] bf, BluetoothGatt mGatt, int characterIndex) {
        // Writes resolve their target through the same index table as reads; for example, index 9
        // resolves to PROFILE_N_UUID_START_TIME in the profile service.
        BluetoothGattCharacteristic character = getReadCharacterUuidByIndex(
                mGatt, characterIndex);
        if (character == null) {
            Log.i("tag", "character == null");
            return false;
        }
        // The bytes are stored on the characteristic object first, because writeCharacteristic
        // sends whatever value the object holds at that moment.
        character.setValue(bf);
        return mGatt.writeCharacteristic(character);
    }

    /**
     * @param characterIndex 位置
     */
    private BluetoothGattCharacteristic getReadCharacterUuidByIndex(BluetoothGatt mGatt, int characterIndex) {
        // Checks groups in order, each tied to one service: 1, 2 and 3 go to the control service;
        // 5, 8 and 9 to the profile service; 10 and 11 to the state-notify service; 12 to the time
        // service; 14 to the battery service. Any other index, such as 0, 4, 6, 7, 13 or a
        // negative value, returns null.
        UUID character = null;
        if (characterIndex == 2) {
            character = Global.CONTROL_R_UUID_SWITCH_ONE;
        } else if (characterIndex == 3) {
            character = Global.CONTROL_R_UUID_SWITCH_TWO;
        } else if (characterIndex == 1) {
            character = Global.CONTROL_RW_UUID_SWITCH;
        }
        // character is only assigned inside its own group's branch, so a non-null value here means
        // the index belongs to this group, and the later groups are skipped.
        if (character != null) {
            return getStateCharacteristic(mGatt, character);
        } else {
            if (characterIndex == 5) {
                character = Global.PROFILE_N_UUID_STATE;
            } else if (characterIndex == 8) {
                character = Global.PROFILE_N_UUID_BRUSH_TIME;
            } else if (characterIndex == 9) {
                character = Global.PROFILE_N_UUID_START_TIME;
            }
            if (character != null) {
                return getProfileCharacteristic(mGatt, character);
            } else {
                if (characterIndex == 10) {
                    character = Global.STATE_N_GET_HISTORY_UUID;
                } else if (characterIndex == 11) {
                    character = Global.STATE_W_START_GET_HISTORY_UUID;
                }
                if (character != null) {
                    return getStateNotifyCharacteristic(mGatt,
                            character);
                } else {
                    if (characterIndex == 12) {
                        character = Global.TIME_SYNC_UUID;
                    }
                    if (character != null) {
                        return getTimeSyncCharacteristic(mGatt, character);
                    } else {
                        if (characterIndex == 14) {
                            character = Global.BYTEEY_INFO_UUID;
                        }
                        // The last group: only index 14 reaches the battery service; anything
                        // still unmatched ends as null.
                        return character != null ? getBatteryCharacteristic(
                                mGatt, character) : null;
                    }
                }
            }
        }
    }
}
