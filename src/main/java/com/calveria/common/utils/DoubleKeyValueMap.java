/*
 * Stores values under a pair of keys as a ConcurrentHashMap of ConcurrentHashMaps: the outer map
 * is keyed by the first key, and each inner map by the second. put creates an inner map the first
 * time a first key is used, and reads go through the outer map to the inner one. Several getters
 * return live views of the inner maps, so changes made through them show up here. getAllValues()
 * with no argument instead builds a fresh list.
 */
package com.calveria.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyValueMap<K1,K2,V> {
    private ConcurrentHashMap<K1,ConcurrentHashMap<K2,V>> k1_k2V_map = new ConcurrentHashMap<>();

    public void put(K1 key1, K2 key2, V value){
        // Null keys or values are silently dropped here, whereas the other methods pass their keys
        // straight to ConcurrentHashMap, which throws NullPointerException on null.
        if(key1 == null || key2 == null || value == null) return;

        if(k1_k2V_map.containsKey(key1)){
            ConcurrentHashMap<K2, V> k2VConcurrentHashMap = k1_k2V_map.get(key1);

            // Can be null if another thread removed key1 between the containsKey and get calls.
            if(k2VConcurrentHashMap != null){
                k2VConcurrentHashMap.put(key2, value);
            } else {
                k2VConcurrentHashMap = new ConcurrentHashMap<>();

                k2VConcurrentHashMap.put(key2, value);

                // putIfAbsent installs at most one inner map per first key when threads race; a
                // losing thread writes its entry into the map that won.
                ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(key1, k2VConcurrentHashMap);
                if(existing != null) existing.put(key2, value);
            }
        } else {
            ConcurrentHashMap<K2,V> k2VConcurrentHashMap = new ConcurrentHashMap<>();

            k2VConcurrentHashMap.put(key2, value);

            ConcurrentHashMap<K2, V> existing = k1_k2V_map.putIfAbsent(key1, k2VConcurrentHashMap);
            if(existing != null) existing.put(key2, value);
        }
    }

    public Set<K1> getFirstKeys(){
        // A live key view of the outer map, not a copy.
        return k1_k2V_map.keySet();
    }

    /**
     * Returns the live inner map, or null if key1 is absent; writes to it change this structure.
     */
    public ConcurrentHashMap<K2,V> get(K1 key1) {
        return k1_k2V_map.get(key1);
    }

    public V get(K1 key1, K2 key2) {
        ConcurrentHashMap<K2,V> k2vConcurrentHashMap = k1_k2V_map.get(key1);
        if(k2vConcurrentHashMap == null) return null;
        return k2vConcurrentHashMap.get(key2);
    }

    public Collection<V> getAllValues(K1 key1){
        ConcurrentHashMap<K2,V> k2vConcurrentHashMap = k1_k2V_map.get(key1);
        if(k2vConcurrentHashMap == null) return null;

        // A live view, or null when key1 is absent.
        return k2vConcurrentHashMap.values();
    }

    public Collection<V> getAllValues(){
        Set<K1> keySet = k1_k2V_map.keySet();
        // A snapshot copy, so later changes to the maps do not appear in it.
        Collection<V> vs = new ArrayList<>();
        for(K1 key : keySet){
            ConcurrentHashMap<K2, V> k2VConcurrentHashMap = k1_k2V_map.get(key);
            if(k2VConcurrentHashMap != null) vs.addAll(k2VConcurrentHashMap.values());
        }

        return vs;
    }

    public boolean containsKey(K1 key1,K2 key2){
        boolean result = false;

        if(k1_k2V_map.containsKey(key1)){
            ConcurrentHashMap<K2, V> k2VConcurrentHashMap = k1_k2V_map.get(key1);

            if(k2VConcurrentHashMap != null && k2VConcurrentHashMap.containsKey(key2)) result = true;
        }

        return result;
    }

    public boolean containsKey(K1 key1){
        return k1_k2V_map.containsKey(key1);
    }

    public int size(){
        // Sums the sizes of the inner maps; a first key whose inner map is empty adds zero.
        int size = k1_k2V_map.size();
        if(size == 0){
            return 0;
        }
        Collection<ConcurrentHashMap<K2, V>> k2VConcurrentHashMaps = k1_k2V_map.values();
        size = 0;
        for(ConcurrentHashMap<K2, V> k2VConcurrentHashMap : k2VConcurrentHashMaps){
            size += k2VConcurrentHashMap.size();
        }

        return size;
    }

    public void remove(K1 key1){
        k1_k2V_map.remove(key1);
    }

    public void remove(K1 key1 ,K2 key2){
        ConcurrentHashMap<K2, V> k2VConcurrentHashMap = k1_k2V_map.get(key1);
        // An emptied inner map is kept, so containsKey(key1) stays true after its last entry is
        // removed.
        if(k2VConcurrentHashMap != null) k2VConcurrentHashMap.remove(key2);
    }

    public void clear(){
        int size = k1_k2V_map.size();

        if(size > 0){
            Collection<ConcurrentHashMap<K2, V>> k2VConcurrentHashMaps = k1_k2V_map.values();

            for(ConcurrentHashMap<K2, V> k2VConcurrentHashMap : k2VConcurrentHashMaps){
                // The inner maps are cleared first, so callers still holding one from get(key1)
                // also see it empty.
                k2VConcurrentHashMap.clear();
            }

            k1_k2V_map.clear();
        }
    }
}
