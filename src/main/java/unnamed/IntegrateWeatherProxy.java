/*
 * Client side of a Binder interface for a weather service: each method packs its arguments into a
 * Parcel, sends a blocking transaction and unpacks the reply. Every call writes the same interface
 * token first, then its arguments in a fixed order, and uses its own transaction code from 1 to
 * 12. The receiving side must read the arguments in the same order and dispatch on the same codes.
 * Replies start with an exception header, so a failure inside the service is rethrown here.
 * Parcels come from a pool and are returned in finally blocks, so none leak when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.List;

class IntegrateWeatherProxy implements WeatherRemoteService {
    /**
     * Binder of the remote service; every method goes through it, and asBinder hands it back to
     * the framework.
     */
    private IBinder remote;

    IntegrateWeatherProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public WeatherInfo getForecast(String locationId) throws RemoteException {
        // Both Parcels come from the system pool and must be recycled exactly once, which the
        // finally block does even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token lets the receiving stub check that the caller uses the same
            // interface; it must match the descriptor the stub enforces.
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            data.writeString(locationId);
            // Flag 0 makes this a two-way call, so the calling thread waits until the service has
            // written its reply.
            remote.transact(1, data, reply, 0);
            // Reads the reply header and rethrows any exception the service recorded, before any
            // result is read.
            reply.readException();
            // Nullable results arrive as an int flag followed by the object: a 1 followed by the
            // WeatherInfo fields yields an object, a 0 yields null.
            WeatherInfo _result = reply.readInt() != 0 ? WeatherInfo.CREATOR.createFromParcel(reply) : null;
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public City getCityById(long cityId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            data.writeLong(cityId);
            remote.transact(2, data, reply, 0);
            reply.readException();
            City _result = reply.readInt() != 0 ? City.CREATOR.createFromParcel(reply) : null;
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getSkinId(long cityId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            data.writeLong(cityId);
            remote.transact(3, data, reply, 0);
            reply.readException();
            // Strings need no flag; a null written by the service reads back as null.
            String _result = reply.readString();
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void saveSkin(long cityId, String skinId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            data.writeLong(cityId);
            data.writeString(skinId);
            remote.transact(4, data, reply, 0);
            // A void call still reads the reply header so that a service-side exception reaches
            // the caller.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public City getCity() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            remote.transact(5, data, reply, 0);
            reply.readException();
            City _result = reply.readInt() != 0 ? City.CREATOR.createFromParcel(reply) : null;
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void saveCity(City city) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            // Mirrors the result convention: a 1 and the City's fields for a present city, a 0 for
            // null, so the stub can rebuild the city or skip it.
            if (city != null) {
                data.writeInt(1);
                city.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List<City> getCityList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            remote.transact(7, data, reply, 0);
            reply.readException();
            // The list is rebuilt from a length followed by that many City records; a null list
            // from the service reads back as null, and an empty one as an empty list.
            List<City> _result = reply.createTypedArrayList(City.CREATOR);
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setCurrentCity(City city) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            if (city != null) {
                data.writeInt(1);
                city.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Uses the same argument layout as saveCity; only the transaction code tells the two
            // calls apart.
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public WeatherCondition getWeatherData(String locationId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            data.writeString(locationId);
            remote.transact(9, data, reply, 0);
            reply.readException();
            WeatherCondition _result = reply.readInt() != 0 ? WeatherCondition.CREATOR.createFromParcel(reply) : null;
            return _result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void clearCache() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            // Calls without arguments still send the token, which here is the whole request body.
            remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void refreshWeather() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            remote.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopUpdates() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
            remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
