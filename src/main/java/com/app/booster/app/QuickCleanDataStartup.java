/*
 * Background startup task that loads every stored entity from the database into the shared static
 * list and gives each one icon data looked up by its name. Entities with no entry in the icon map
 * get a decoded default value.
 */
package com.app.booster.app;

import android.content.Context;

import com.app.booster.db.AppDatabase;

import app.core.SecondEntity;
import app.core.NonNullValue;
import app.core.NullableValue;
import app.core.BaseStartup;
import app.core.IconMapProvider;
import app.core.StringCipher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuickCleanDataStartup extends BaseStartup<String> {
    public static final CopyOnWriteArrayList<SecondEntity> cacheList = new CopyOnWriteArrayList<>();

    @NullableValue
    @Override
    public String create(@NonNullValue Context context)
    {
        List<SecondEntity> processed = AppDatabase.getInstance().getSecondDao().getAll();
        // Appends rather than replaces, so a second run of create leaves each row in the list
        // twice.
        cacheList.addAll(processed);
        Map<String, String> nameIconMap = IconMapProvider.getIconMap();
        // The copy-on-write list is iterated over a snapshot. setIconData changes the entity
        // objects themselves, which are the same objects held in the list.
        for (SecondEntity secondEntity : cacheList) {
            String iconData = StringCipher.decode("");
            if(nameIconMap.containsKey(secondEntity.getName())) {
                iconData = nameIconMap.get(secondEntity.getName());
            }
            secondEntity.setIconData(iconData);
        }
        return null;
    }

    @Override
    public boolean callCreateOnMainThread()
    {
        return false;
    }

    @Override
    public boolean waitOnMainThread()
    {
        return false;
    }
}
