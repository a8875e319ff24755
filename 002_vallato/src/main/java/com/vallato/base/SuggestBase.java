/*
 * Stores suggestion strings in lists grouped by their lowercased first character and returns the
 * stored strings that start with a query, ignoring case. put, find and containsKey derive the
 * bucket key the same way, so a query only searches values that share its first letter.
 */
package com.vallato.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SuggestBase {

    private ConcurrentHashMap<String, List<String>> dictionary;

    public SuggestBase() {
        dictionary = new ConcurrentHashMap<>();
    }
    
    public void put(String value) {
        if(value != null)
        {
            // Math.min keeps substring in range for an empty value.
            String key = value.substring(0, Math.min(1, value.length())).toLowerCase();
            if(!dictionary.containsKey(key))
            {
                dictionary.put(key, new ArrayList<>());
            }
            List<String> values = dictionary.get(key);

            //Add only unique data
            for(String val : values)
            {
                // A value equal to a stored one ignoring case is not added again; for example,
                // APPLE is skipped after Apple.
                if(val.equalsIgnoreCase(value))
                {
                    return;
                }
            }
            values.add(value);
            
        }
    }
    
    public void put(List<String> values) {
        for(String str : values)
        {
            put(str);
        }
    }

    /**
     * Returns matches in insertion order, never null. startsWith ignores case.
     */
    public List<String> find(String query)
    {
        List<String> results = new ArrayList<>();
        String key = query.substring(0, Math.min(1, query.length())).toLowerCase();
        if(dictionary.containsKey(key))
        {
            List<String> values = dictionary.get(key);
            for(String val : values)
            {
                if(val.toLowerCase().startsWith(query.toLowerCase()))
                {
                    results.add(val);
                }
            }
        }
        return results;
    }

    public boolean containsKey(String key) {
        // True when any stored value shares the key's first character, even if none starts with
        // the whole key.
        String k = key.substring(0, Math.min(1, key.length())).toLowerCase();
        return dictionary.containsKey(k);
    }
}
